// Stand-in for the Facebook SDK's login manager: keeps the login preferences, turns the login
// activity's result into a LoginResult (making its token current) and logs each outcome; its static
// part gives the current token, the publish/manage permission check, login event bundles and the
// login logger.
package app.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.facebook.AccessToken;
import app.facebook.FacebookSdk;
import app.facebook.TokenManager;

public final class LoginManager {
    private static LoginManager instance;
    /** The current authentication (id) token, cleared with the access token on logout. */
    public static Object authenticationToken;

    public final SharedPreferences sharedPreferences;

    private LoginManager(Context context) {
        sharedPreferences = context.getSharedPreferences("app.facebook.login", Context.MODE_PRIVATE);
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager(FacebookSdk.getApplicationContext());
        }
        return instance;
    }

    /** The current access token, or null. */
    public static AccessToken getCurrentAccessToken() {
        return TokenManager.companion.getInstance().current;
    }

    /** True while a current token exists and has not expired. */
    public static boolean isCurrentAccessTokenActive() {
        AccessToken token = getCurrentAccessToken();
        return token != null && !new Date().after(token.expires);
    }

    public static void setCurrentAuthenticationToken(Object token) {
        authenticationToken = token;
    }

    /** True for a publish or manage permission. */
    public static boolean isPublishPermission(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    /** A new event bundle for the login attempt authId. */
    public static Bundle newAuthorizationLoggingBundle(String authId) {
        Bundle bundle = new Bundle();
        bundle.putString("auth_id", authId);
        bundle.putLong("timestamp", System.currentTimeMillis());
        return bundle;
    }

    /** The logger for activity, or for the application without one; null without either. */
    public static LoginLogger getLogger(Activity activity) {
        Context context = activity != null ? activity : FacebookSdk.getApplicationContext();
        return context == null ? null : new LoginLogger(context);
    }

    /** The result of a login, or null when it was cancelled or gave no token. */
    public LoginResult onActivityResult(int resultCode, Intent data) {
        LoginRequest request = data == null ? null : (LoginRequest) data.getParcelableExtra("request");
        AccessToken token = data == null ? null : (AccessToken) data.getSerializableExtra("token");
        if (resultCode != Activity.RESULT_OK || token == null || request == null) {
            logLoginResult(null, resultCode == Activity.RESULT_CANCELED ? ResultCode.CANCEL : ResultCode.ERROR, null, null, true, request);
            return null;
        }
        TokenManager.companion.getInstance().setCurrent(token, true);
        Set<String> denied = new HashSet<>(request.permissions);
        denied.removeAll(token.permissions);
        logLoginResult(null, ResultCode.SUCCESS, null, null, true, request);
        return new LoginResult(token, token.permissions, denied);
    }

    public static void logLoginResult(Activity activity, ResultCode code, Map<String, String> extras,
            Exception exception, boolean activityTried, LoginRequest request) {
        LoginLogger logger = getLogger(activity);
        if (logger == null) {
            return;
        }
        Bundle bundle = newAuthorizationLoggingBundle(request == null ? null : request.authId);
        bundle.putString("result", code.loggingValue);
        if (exception != null) {
            bundle.putString("error_message", exception.getMessage());
        }
        logger.eventLogger.logEvent(bundle, "fb_mobile_login_complete");
    }
}
