// Stand-in for the Facebook SDK's entry point: the app's context (from AppSettings) and the
// Facebook application id from the manifest's meta-data, when there is one.
package app.facebook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.settings.AppSettings;

public final class FacebookSdk {
    public static Context getApplicationContext() {
        return AppSettings.getContext().getApplicationContext();
    }

    public static String getApplicationId() {
        Context context = getApplicationContext();
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("app.facebook.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
