// Stand-in for the Facebook SDK's login manager: keeps the login preferences, turns the login
// activity's result into a LoginResult (making its token current) and logs each outcome.
package app.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.j0_2;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.facebook.AccessToken;
import app.facebook.FacebookSdk;
import app.facebook.TokenManager;

public final class LoginManager {
    public static final j0_2 companion = new j0_2();
    private static LoginManager instance;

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
        LoginLogger logger = j0_2.p.L(activity);
        if (logger == null) {
            return;
        }
        Bundle bundle = j0_2.n(request == null ? null : request.authId);
        bundle.putString("result", code.loggingValue);
        if (exception != null) {
            bundle.putString("error_message", exception.getMessage());
        }
        logger.eventLogger.logEvent(bundle, "fb_mobile_login_complete");
    }
}
