/*
 * Backs the page's storage calls with two private SharedPreferences files reached through the
 * bridge. client_storage holds the page's key-values, while user_info holds a single JSON string
 * under a key of the same name. Writes use apply, which queues them to disk without blocking the
 * caller. versionName reads the installed package's version name from PackageManager.
 */
package jsapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;

import app.settings.AppSettings;

/**
 * The page's key-values and user info, kept in the app's preferences so they outlive the activity.
 */
public final class ClientStorage {
    private static final String STORAGE = "client_storage";
    private static final String USER = "user_info";

    public static String get(BaseJsBridge bridge, String key) {
        // A missing key gives null.
        return bridge.storage(STORAGE).getString(key, null);
    }

    public static void set(BaseJsBridge bridge, String key, String value) {
        bridge.storage(STORAGE).edit().putString(key, value).apply();
    }

    public static void remove(BaseJsBridge bridge, String key) {
        bridge.storage(STORAGE).edit().remove(key).apply();
    }

    public static void clear(BaseJsBridge bridge) {
        bridge.storage(STORAGE).edit().clear().apply();
    }

    public static String getAll(BaseJsBridge bridge) {
        // The whole map is serialized as one JSON object string, such as {"k":"v"}; an empty store
        // gives {}.
        return JSON.toJSONString(bridge.storage(STORAGE).getAll());
    }

    public static String getUserInfo(BaseJsBridge bridge) {
        // Null until setUserInfo has stored something.
        return bridge.storage(USER).getString(USER, null);
    }

    public static void setUserInfo(BaseJsBridge bridge, String json) {
        bridge.storage(USER).edit().putString(USER, json).apply();
    }

    public static String versionName(BaseJsBridge bridge) {
        Context context = AppSettings.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Null when the package lookup fails.
            return null;
        }
    }
}
