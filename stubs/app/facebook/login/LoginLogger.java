// Stand-in for the Facebook SDK's login logger: writes each login event and its bundle to the log
// under TAG; facebookVersion is the installed Facebook app's version, if any.
package app.facebook.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class LoginLogger {
    public static final String TAG = "LoginLogger";

    public final String facebookVersion;
    public final EventLogger eventLogger = new EventLogger();

    public LoginLogger(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        facebookVersion = version;
    }

    public static final class EventLogger {
        public void logEvent(Bundle bundle, String name) {
            Log.i(TAG, name + " " + bundle);
        }
    }
}
