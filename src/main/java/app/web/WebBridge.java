package app.web;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tring.libs.auth.SignResult;
import com.tring.libs.wbv.WebActivity;

import jsapi.ClientStorage;
import jsapi.PushBinding;

/**
 * Bridge between page JavaScript and a WebActivity. do3rdSignIn sends "GG" to Google sign-in and
 * "FB" to Facebook login, and answers any other type at once with a failure. Removing the "token"
 * storage key also clears the Facebook login. The storage, user info, push and version methods
 * pass straight to ClientStorage and PushBinding, as in the base class.
 */
public final class WebBridge extends WebBridgeBase {
    public final WebActivity activity;

    public WebBridge(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    @JavascriptInterface
    public final void do3rdSignIn(String typeOf, String args) {
        // Types must match exactly, case included; "gg" counts as an unknown type.
        if ("GG".equals(typeOf)) {
            activity.googleSignIn.signIn(this.activity, args);
        } else {
            if ("FB".equals(typeOf)) {
                activity.facebookSignIn.startLogin(this.activity, args);
            } else {
                // The failed SignResult is serialized twice, so the page's on3rdSignResult
                // receives a JSON string literal, e.g. on3rdSignResult("{\"...\"}"), rather than
                // an object.
                this.activity.webView.evaluateJavascript("javascript:on3rdSignResult(" +
                        JSON.toJSONString(JSON.toJSONString(new SignResult(typeOf, false))) +
                        ")", null);
            }
        }
    }

    @Override
    @JavascriptInterface
    public final void removeClientStorage(String key) {
        // Storage removal comes first. A key equal to "token" ignoring case, e.g. "Token", then
        // also clears the Facebook login.
        super.removeClientStorage(key);
        String lowerKey = key.toLowerCase();
        if ("token".equals(lowerKey)) {
            activity.facebookSignIn.clearLogin();
        }
    }

    @Override
    @JavascriptInterface
    public void bindPush(String alias) {
        PushBinding.bind(this, alias);
    }

    @Override
    @JavascriptInterface
    public void clearClientStorage() {
        ClientStorage.clear(this);
    }

    @Override
    @JavascriptInterface
    public String getAllClientStorage() {
        return ClientStorage.getAll(this);
    }

    @Override
    @JavascriptInterface
    public String getClientStorage(String key) {
        return ClientStorage.get(this, key);
    }

    @Override
    @JavascriptInterface
    public String getUserInfo() {
        return ClientStorage.getUserInfo(this);
    }

    @Override
    @JavascriptInterface
    public void setClientStorage(String key, String value) {
        ClientStorage.set(this, key, value);
    }

    @Override
    @JavascriptInterface
    public void setUserInfo(String json) {
        ClientStorage.setUserInfo(this, json);
    }

    @Override
    @JavascriptInterface
    public String versionName() {
        return ClientStorage.versionName(this);
    }
}
