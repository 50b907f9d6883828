/*
 * Robolectric tests for "GG" sign-in through WebBridge. A sign-in call builds an AuthClient on
 * WebActivity.googleSignIn and launches an intent-sender request. ConsentActivity is run to get
 * the answer, which is delivered through onActivityResult with that request's code. The tests
 * check the JSON result given to the page, that the client is reused, the failures reported under
 * "report", and the toast shown in debug mode.
 */
package app.web;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mexlucky.R;
import com.tring.libs.wbv.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.settings.AppSettings;
import authclient.AuthClient;
import authclient.ConsentActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    /**
     * Page arguments naming the server client id. The returned code must start with this id
     * followed by a slash.
     */
    private static final String ARGS = "{\"serverClientId\":\"web-id\"}";
    private WebActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(WebActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Debug mode is static, so it is reset after each test.
        AppSettings.debugMode = false;
    }

    private void signIn(String args) {
        ((WebBridge) shadowOf(activity.webView).getJavascriptInterface("WebBridge")).do3rdSignIn("GG", args);
        // Sign-in finishes through posted work, so the main looper is drained before any
        // assertion.
        shadowOf(getMainLooper()).idle();
    }

    private void answer(int resultCode, Intent data) {
        // The result goes back under the code of the last intent-sender request, which is where
        // the sign-in waits for it.
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the consent screen that was started and hands its answer back. */
    private Intent consent() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(ConsentActivity.class, started).setup().get());
        // The result intent is returned so that tests can read its CODE and TOKEN extras.
        answer(screen.getResultCode(), screen.getResultIntent());
        return screen.getResultIntent();
    }

    private JSONObject pageResult() {
        return WebBridgeTest.pageResult(activity, "GG");
    }

    private boolean reported(String msg) {
        // Matches only an exact "report" message.
        return ShadowLog.getLogsForTag("report").stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void pageSignInGetsTheConsentCodeAndReusesTheClient() {
        signIn(ARGS);
        String code = consent().getStringExtra(AuthClient.CODE);
        // With debug mode off, a successful sign-in must show no toast.
        assertTrue(code.startsWith("web-id/"));
        JSONObject result = pageResult();
        assertTrue(result.getBooleanValue("success"));
        assertEquals(code, result.getJSONObject("data").getString("token"));
        assertNull(ShadowToast.getLatestToast());

        // A second sign-in must reuse the same client instance.
        AuthClient client = activity.googleSignIn.signInClient;
        signIn(ARGS);
        assertSame(client, activity.googleSignIn.signInClient);
        assertTrue(consent().getStringExtra(AuthClient.CODE).startsWith("web-id/"));
    }

    @Test
    public void googleControlSignsInWithItsOwnClientId() {
        // The on-screen control signs in with the client id built into the app rather than page
        // arguments.
        activity.findViewById(R.id.google_sign_in).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(consent().getStringExtra(AuthClient.CODE)
                .startsWith("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com/"));
        assertTrue(pageResult().getBooleanValue("success"));
    }

    @Test
    public void cancelledNetworkAndOtherStatusesFailAndAreReported() {
        // Each case pairs a result code and optional STATUS extra with the exact report line it
        // must produce, and each must fail the page.
        Object[][] cases = {{Activity.RESULT_CANCELED, null, "GG:用户取消"},
                {Activity.RESULT_OK, new Intent().putExtra(AuthClient.STATUS, 7), "GG:网络错误"},
                {Activity.RESULT_OK, new Intent().putExtra(AuthClient.STATUS, 8), "GG:未知错误"}};
        for (Object[] c : cases) {
            signIn(ARGS);
            answer((Integer) c[0], (Intent) c[1]);
            assertTrue((String) c[2], reported((String) c[2]));
            assertFalse(pageResult().getBooleanValue("success"));
        }
    }

    @Test
    public void failedAuthorizeTaskGivesAFailedResult() {
        // With ConsentActivity unresolvable, no intent-sender request is made and the page gets a
        // failure.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(activity, ConsentActivity.class));
        signIn(ARGS);
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertFalse(pageResult().getBooleanValue("success"));
    }

    @Test
    public void argsThatAreNoJsonObjectStartNothing() {
        // Arguments that parse as a JSON array rather than an object must create no client and
        // start no request.
        signIn("[\"web-id\"]");
        assertNull(activity.googleSignIn.signInClient);
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        // The page must not be called back at all in this case.
        assertNull(shadowOf(activity.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void debugModeToastsTheGrant() {
        AppSettings.debugMode = true;
        // In debug mode the toast must list the granted scope and both the token and the code from
        // the consent answer.
        signIn(ARGS);
        Intent granted = consent();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains("[email]") && toast.contains(granted.getStringExtra(AuthClient.TOKEN))
                && toast.contains(granted.getStringExtra(AuthClient.CODE)));
    }
}
