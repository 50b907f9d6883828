package app.web;

import android.webkit.JavascriptInterface;

import jsapi.BaseJsBridge;
import jsapi.ClientStorage;
import jsapi.PushApi;
import jsapi.PushBinding;
import jsapi.StorageApi;
import signin.ThirdPartySignIn;

public abstract class WebBridgeBase extends BaseJsBridge implements StorageApi, PushApi, ThirdPartySignIn {
    @Override
    @JavascriptInterface
    public abstract void do3rdSignIn(String typeOf, String args);

    @Override
    @JavascriptInterface
    public String getUserInfo() {
        return ClientStorage.getUserInfo(this);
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

    @Override
    @JavascriptInterface
    public void bindPush(String alias) {
        PushBinding.bind(this, alias);
    }

    @Override
    @JavascriptInterface
    public String getClientStorage(String key) {
        return ClientStorage.get(this, key);
    }

    @Override
    @JavascriptInterface
    public void setClientStorage(String key, String value) {
        ClientStorage.set(this, key, value);
    }

    @Override
    @JavascriptInterface
    public void removeClientStorage(String key) {
        // Plain removal here; WebBridge calls this first and then applies its "token" rule.
        ClientStorage.remove(this, key);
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
}
