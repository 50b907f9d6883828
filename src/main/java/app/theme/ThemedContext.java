package app.theme;

import android.content.Context;

/** A context with its own theme: appcompat's ContextThemeWrapper. */
public class ThemedContext extends androidx.appcompat.view.ContextThemeWrapper {
    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
