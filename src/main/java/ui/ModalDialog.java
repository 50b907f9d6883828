/*
 * The controller is made in the constructor, and DialogBuilder fills it before the dialog is
 * shown. onCreate then inflates the controller's layout, binds its views, hides the icon and the
 * custom panel, and wires each button. Because the button views are stored back on the controller,
 * ClickDispatcher can match a clicked view to its message.
 */
package ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;

import com.mexlucky.R;

import app.core.AlertDialogController;

/**
 * A compat alert dialog. Its controller holds the title, the message and the buttons; a button
 * without text is not shown, and a click goes through the controller's ClickDispatcher.
 */
public final class ModalDialog extends AppCompatDialog {
    public final AlertDialogController controller;

    public ModalDialog(Context context) {
        // Theme id 0 lets AppCompatDialog resolve the default dialog theme from the context.
        super(context, 0);
        // getWindow is only available after the super constructor has run.
        controller = new AlertDialogController(getContext(), this, getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(controller.dialogLayoutId);
        controller.titleView = findViewById(R.id.alertTitle);
        // Title and message are read once here, so values set on the controller after creation
        // don't show.
        controller.titleView.setText(controller.title);
        controller.messageView = findViewById(android.R.id.message);
        controller.messageView.setText(controller.message);
        controller.iconView = findViewById(android.R.id.icon);
        controller.iconView.setVisibility(View.GONE);
        findViewById(R.id.customPanel).setVisibility(View.GONE);
        // ClickDispatcher compares the clicked view against these stored buttons.
        controller.positiveButton = setUpButton(android.R.id.button1, controller.positiveButtonText);
        controller.negativeButton = setUpButton(android.R.id.button2, controller.negativeButtonText);
        controller.neutralButton = setUpButton(android.R.id.button3, controller.neutralButtonText);
    }

    private Button setUpButton(int id, CharSequence text) {
        Button button = findViewById(id);
        button.setText(text);
        // Null or empty text hides the button: a dialog given only positiveText shows one button.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(controller.buttonHandler);
        return button;
    }
}
