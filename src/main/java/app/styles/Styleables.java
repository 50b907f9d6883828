package app.styles;

import com.mexlucky.R;

/** Attribute arrays the project's views read. */
public final class Styleables {
    /** appcompat's AlertDialog attributes, in the order AlertDialogController reads them by index. */
    public static final int[] ALERT_DIALOG = R.styleable.AlertDialog;
}
