package app.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/** appcompat's AppCompatDialog under the name the project's dialogs use. */
public class CompatDialog extends AppCompatDialog {
    public CompatDialog(Context context, int theme) { super(context, theme); }
}
