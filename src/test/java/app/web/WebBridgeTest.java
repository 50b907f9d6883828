/*
 * Robolectric tests that call WebBridge methods directly, as page JavaScript would, on the
 * interface each new WebActivity registers. Values stored through one activity's bridge are read
 * back through another's. pageResult decodes the last script the activity ran to check a sign-in
 * result.
 */
package app.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tring.libs.wbv.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private static WebBridge bridge(WebActivity activity) {
        // The cast throws ClassCastException if the object registered under the name WebBridge is
        // of another type.
        return (WebBridge) shadowOf(activity.webView).getJavascriptInterface("WebBridge");
    }

    /** The result the page got last through on3rdSignResult, checked to be of that sign-in type. */
    static JSONObject pageResult(WebActivity activity, String type) {
        String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        assertTrue(js.startsWith("javascript:on3rdSignResult("));
        // 27 is the length of the asserted prefix and the last character is the closing
        // parenthesis, so the call's argument is a JSON string literal. For an argument
        // "{\"type\":\"XX\"}", JSON.parse unquotes it to {"type":"XX"} and parseObject then reads
        // that text.
        JSONObject result = JSON.parseObject((String) JSON.parse(js.substring(27, js.length() - 1)));
        assertEquals(type, result.getString("type"));
        return result;
    }

    private static WebBridge newBridge() {
        return bridge(Robolectric.buildActivity(WebActivity.class).setup().get());
    }

    @Test
    public void clientStorageOutlivesTheActivity() {
        WebBridge bridge = newBridge();
        bridge.setClientStorage("a", "1");
        bridge.setClientStorage("b", "2");
        // Reading through a second activity's bridge shows that the storage outlives the first
        // activity.
        WebBridge next = newBridge();
        assertEquals("1", next.getClientStorage("a"));
        assertNull(next.getClientStorage("never"));
        JSONObject all = JSON.parseObject(next.getAllClientStorage());
        assertEquals(2, all.size());
        assertEquals("2", all.getString("b"));
        next.removeClientStorage("a");
        assertNull(next.getClientStorage("a"));
        next.clearClientStorage();
        assertEquals("{}", next.getAllClientStorage());
    }

    @Test
    public void userInfoVersionAndPushAlias() {
        newBridge().setUserInfo("{\"id\":42}");
        // User info set through a throwaway bridge must likewise be visible through this one.
        WebBridge bridge = newBridge();
        assertEquals("{\"id\":42}", bridge.getUserInfo());
        assertEquals("1.0.0", bridge.versionName());
        bridge.bindPush("player-42");
        assertTrue(FirebaseMessaging.getInstance().topics.contains("player-42"));
    }

    @Test
    public void unknownSignInTypeFailsAtOnce() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        bridge(activity).do3rdSignIn("XX", "{}");
        // The failure is already in the last evaluated script, so an unknown type is answered
        // during the call itself.
        assertFalse(pageResult(activity, "XX").getBooleanValue("success"));
    }
}
