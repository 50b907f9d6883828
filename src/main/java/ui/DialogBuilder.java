/*
 * create copies the params into a new ModalDialog's controller: the title, the message, each
 * button's text and listener, and whether it can be cancelled. Because fields are copied at that
 * moment, assigning params afterwards doesn't reach a dialog already created.
 */
package ui;

import android.content.Context;
import android.content.DialogInterface;

import app.core.AlertDialogController;

/** Collects a dialog's texts and buttons in params, then creates the ModalDialog. */
public final class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        this.params = new DialogParams(context);
    }

    public ModalDialog create() {
        ModalDialog dialog = new ModalDialog(params.context);
        AlertDialogController controller = dialog.controller;
        controller.title = params.title;
        controller.message = params.message;
        // setButton is called for all three buttons whatever their text; ModalDialog's setUpButton
        // hides any button whose text it finds empty.
        controller.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        controller.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeText, params.negativeListener);
        controller.setButton(DialogInterface.BUTTON_NEUTRAL, params.neutralText, params.neutralListener);
        dialog.setCancelable(params.cancelable);
        return dialog;
    }
}
