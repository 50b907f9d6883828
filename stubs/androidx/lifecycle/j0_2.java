// Stand-in for the Facebook login manager's companion, under the name the code imports: the
// current token, the publish/manage permission check, login event bundles and the login logger.
package androidx.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Date;

import app.facebook.AccessToken;
import app.facebook.FacebookSdk;
import app.facebook.TokenManager;
import app.facebook.login.LoginLogger;

public final class j0_2 {
    public static final j0_2 p = new j0_2();
    /** The current authentication (id) token, cleared with the access token on logout. */
    public static Object authenticationToken;

    /** The current access token, or null. */
    public static AccessToken H() {
        return TokenManager.companion.getInstance().current;
    }

    /** True for a publish or manage permission. */
    public static boolean T(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    /** True while a current token exists and has not expired. */
    public static boolean Q() {
        AccessToken token = H();
        return token != null && !new Date().after(token.expires);
    }

    /** A new event bundle for the login attempt authId. */
    public static Bundle n(String authId) {
        Bundle bundle = new Bundle();
        bundle.putString("auth_id", authId);
        bundle.putLong("timestamp", System.currentTimeMillis());
        return bundle;
    }

    public static void h0(Object token) {
        authenticationToken = token;
    }

    /** The logger for activity, or for the application without one; null without either. */
    public LoginLogger L(Activity activity) {
        Context context = activity != null ? activity : FacebookSdk.getApplicationContext();
        return context == null ? null : new LoginLogger(context);
    }
}
