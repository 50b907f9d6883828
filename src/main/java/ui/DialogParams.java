/*
 * A plain holder filled field by field before DialogBuilder.create, with only the context fixed at
 * construction. Texts and listeners left null pass to the dialog as null.
 */
package ui;

import android.content.Context;
import android.content.DialogInterface;

/** What a DialogBuilder gives the dialog it creates. */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;
    /**
     * Dialogs can be cancelled unless this is cleared before create.
     */
    public boolean cancelable = true;

    public DialogParams(Context context) {
        this.context = context;
    }
}
