package app.core;

import android.os.Message;
import android.view.View;

/**
 * Click listener of an alert dialog's buttons (kind 0): sends the clicked button's message, then
 * message 1, which dismisses the dialog, through the controller's handler.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final AlertDialogController controller;

    public ClickDispatcher(int kind, AlertDialogController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        AlertDialogController c = controller;
        Message message = null;
        if (view == c.positiveButton) {
            message = c.positiveButtonMessage;
        } else if (view == c.negativeButton) {
            message = c.negativeButtonMessage;
        } else if (view == c.neutralButton) {
            message = c.neutralButtonMessage;
        }
        // The button's message is kept for later clicks, so a copy is sent.
        if (message != null) {
            Message.obtain(message).sendToTarget();
        }
        c.handler.obtainMessage(1, c.dialog).sendToTarget();
    }
}
