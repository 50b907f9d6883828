package app.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Confirms the held JsResult when the dialog button is pressed, which lets the page's alert() call
 * return.
 */
public final class JsConfirmListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public JsConfirmListener(JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
