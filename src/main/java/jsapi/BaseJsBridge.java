package jsapi;

import android.content.Context;
import android.content.SharedPreferences;

import app.settings.AppSettings;

/**
 * The page's bridge: what it stores is kept in the app's own preferences.
 */
public abstract class BaseJsBridge {
    public SharedPreferences storage(String name) {
        return AppSettings.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
