/*
 * Robolectric tests for "FB" sign-in through the WebBridge JavaScript interface of WebActivity.
 * Each login is answered by really running FacebookActivity with the started intent and feeding
 * its result back. The tests then check the LoginRequest, the stored token, the JSON result given
 * to the page, and the log events under LoginLogger.TAG and "report". The current token and debug
 * mode are static, so setUp resets them before every test.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;

import com.alibaba.fastjson.JSONObject;
import com.facebook.FacebookActivity;
import com.mexlucky.R;
import com.tring.libs.wbv.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import app.facebook.AccessToken;
import app.facebook.FacebookException;
import app.facebook.TokenManager;
import app.facebook.internal.RequestCodeOffset;
import app.facebook.login.CodeChallengeMethod;
import app.facebook.login.LoginLogger;
import app.facebook.login.LoginManager;
import app.facebook.login.LoginRequest;
import app.settings.AppSettings;
import app.store.CodeChallenge;

@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {
    private WebActivity activity;
    private WebBridge bridge;

    @Before
    public void setUp() {
        // Clears the shared current token and debug flag so that no state carries over between
        // tests.
        TokenManager.companion.getInstance().current = null;
        AppSettings.debugMode = false;
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        // The bridge under test is the object that WebActivity registered on its WebView as
        // "WebBridge".
        bridge = (WebBridge) shadowOf(activity.webView).getJavascriptInterface("WebBridge");
    }

    /**
     * Runs FacebookActivity on the next intent started for result and delivers its result code and
     * intent to the activity. The started request is returned for inspection.
     */
    private ShadowActivity.IntentForResult answer() {
        var started = shadowOf(activity).getNextStartedActivityForResult();
        // The login screen must finish with a result during setup for this to carry an answer.
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get());
        shadowOf(activity).receiveResult(started.intent, screen.getResultCode(), screen.getResultIntent());
        return started;
    }

    private JSONObject pageResult() {
        return WebBridgeTest.pageResult(activity, "FB");
    }

    /**
     * True if any log under the tag contains every given part.
     */
    private boolean logged(String tag, String... parts) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> Arrays.stream(parts).allMatch(l.msg::contains));
    }

    @Test
    public void pageLoginGivesThePageTheToken() {
        bridge.do3rdSignIn("FB", "");
        var started = answer();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // The login must use the Login request code offset.
        assertEquals(RequestCodeOffset.Login.toRequestCode(), started.requestCode);
        LoginRequest request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")
                .getParcelable("request");
        assertEquals(Collections.singleton("email"), request.permissions);
        assertEquals(CodeChallengeMethod.S256, request.codeChallengeMethod);
        // The request carries a verifier, and its challenge must be the S256 challenge computed
        // from that verifier.
        assertEquals(CodeChallenge.create(request.codeVerifier), request.codeChallenge);
        assertTrue(logged(LoginLogger.TAG, "fb_mobile_login_start", request.authId, "\"permissions\":\"email\""));

        // After the answer, the new token must be current, keep the requested email permission,
        // and be sent to the page as data.token.
        AccessToken token = LoginManager.getCurrentAccessToken();
        assertEquals(Collections.singleton("email"), token.permissions);
        JSONObject result = pageResult();
        assertTrue(result.getBooleanValue("success"));
        assertEquals(token.token, result.getJSONObject("data").getString("token"));
        // The token is also reported under the "report" tag.
        assertTrue(logged("report", "FB：", token.token));
    }

    @Test
    public void validTokenGoesToThePageAndExpiredOneLogsInAgain() {
        // An unexpired token is sent to the page at once and starts no login screen.
        TokenManager.companion.getInstance().current = new AccessToken("valid", "1", Collections.emptySet(), AccessToken.MAX_DATE);
        bridge.do3rdSignIn("FB", "");
        // A null result here shows that nothing was started for result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("valid", pageResult().getJSONObject("data").getString("token"));
        // A token that expired at time 0 forces a new login that replaces it.
        TokenManager.companion.getInstance().current = new AccessToken("old", "1", Collections.emptySet(), new Date(0));
        bridge.do3rdSignIn("FB", "");
        answer();
        assertNotEquals("old", LoginManager.getCurrentAccessToken().token);
    }

    @Test
    public void cancelledLoginFromTheControlFails() {
        // The on-screen control starts the same login. A cancelled result must fail the page and
        // store no token.
        activity.findViewById(R.id.facebook_sign_in).performClick();
        var started = shadowOf(activity).getNextStartedActivityForResult();
        // Null result data with RESULT_CANCELED.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(pageResult().getBooleanValue("success"));
        assertNull(LoginManager.getCurrentAccessToken());
    }

    @Test
    public void unresolvedLoginActivityIsLoggedAsErrorAndThrows() {
        // With FacebookActivity unresolvable, sign-in throws, starts nothing, and logs a complete
        // event with the error.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, FacebookActivity.class));
        FacebookException e = assertThrows(FacebookException.class, () -> bridge.do3rdSignIn("FB", ""));
        assertTrue(e.getMessage().startsWith("Log in attempt failed"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(logged(LoginLogger.TAG, "fb_mobile_login_complete", "error", "Log in attempt failed"));
    }

    @Test
    public void logoutClearsTheTokenOnlyWhenThereIsOne() {
        LoginManager.getInstance().sharedPreferences.edit().putBoolean("express_login_allowed", true).commit();
        // Removing the token key while no token exists must leave the express-login flag
        // untouched.
        bridge.removeClientStorage("token");
        assertTrue(LoginManager.getInstance().sharedPreferences.getBoolean("express_login_allowed", false));

        bridge.do3rdSignIn("FB", "");
        answer();
        // With a token present, removal clears the current token and sets the express-login flag
        // to false.
        bridge.removeClientStorage("Token");
        assertNull(LoginManager.getCurrentAccessToken());
        assertFalse(LoginManager.getInstance().sharedPreferences.getBoolean("express_login_allowed", true));
    }

    @Test
    public void debugModeToastsAndRecordsTheToken() {
        // Debug mode adds a toast with the access token and a "FB" log of the granted and denied
        // permissions.
        AppSettings.debugMode = true;
        bridge.do3rdSignIn("FB", "");
        answer();
        String token = LoginManager.getCurrentAccessToken().token;
        assertTrue(ShadowToast.getTextOfLatestToast().contains("accessToken：" + token));
        assertTrue(logged("FB", "granted：[email]|denied：[]", token));
    }

    @Test
    public void codeChallengeIsTheS256OfTheVerifier() {
        // A fixed verifier must map to this fixed challenge, and a null verifier must throw
        // FacebookException.
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM",
                CodeChallenge.create("dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk"));
        assertThrows(FacebookException.class, () -> CodeChallenge.create(null));
    }
}
