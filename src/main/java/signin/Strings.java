/*
 * Both sendSignResult overloads find a WebHost, one through the handler's supplier and the other
 * by casting the provider's host, and then share send.
 */
package signin;

import com.alibaba.fastjson.JSON;
import com.tring.libs.auth.SignResult;

import app.auth.ActivityHostProvider;
import app.web.PageStateListener;
import app.web.WebHost;

/**
 * Hands sign-in results to the page, as WebBridge does: on3rdSignResult gets the result as a JSON
 * string.
 */
public final class Strings {
    public static void sendSignResult(SignInHandler handler, SignResult result) {
        send(handler.getSupplier(), result);
    }

    public static void sendSignResult(ActivityHostProvider handler, SignResult result) {
        send((WebHost) handler.getActivityHost(), result);
    }

    private static void send(WebHost host, SignResult result) {
        // The result is serialized twice: the second pass makes the JSON into a quoted, escaped
        // string literal, so that {"success":true} reaches the page as "{\"success\":true}".
        host.getWebView().evaluateJavascript("javascript:on3rdSignResult(" +
                JSON.toJSONString(JSON.toJSONString(result)) + ")", null);
    }

    public static String title(PageStateListener listener) {
        // An activity with no title gives the text "null".
        return String.valueOf(listener.getActivity().getTitle());
    }
}
