package app.web;

import android.content.IntentFilter;

import com.alibaba.fastjson.JSON;
import com.tring.libs.auth.SignResult;

import app.facebook.internal.RequestCodeOffset;
import app.settings.AppSettings;
import signin.Strings;
import support.LogHub;

/**
 * Handles Facebook login on top of AbstractLoginHandler. It supplies the activity request code and
 * needs no broadcast receiver. On a result, it sends the result to the page through
 * Strings.sendSignResult and reports it as JSON through LogHub.
 */
public final class FacebookSignInHandler extends app.core.AbstractLoginHandler {
    public FacebookSignInHandler(ActivityWebViewSupplier supplier) {
        super(supplier);
    }

    @Override
    public final int getRequestCode() {
        // The code comes from RequestCodeOffset.Login rather than a literal.
        return RequestCodeOffset.Login.toRequestCode();
    }

    // Nothing is registered: register() returns before it needs a receiver.
    @Override
    public final IntentFilter createIntentFilter() {
        return null;
    }

    @Override
    public final void onBroadcast() {
        // A broadcast is only logged; no other work follows.
        WebPageTracker.log("FB", "onBroadcast");
    }

    @Override
    public final void onResult(SignResult signResult) {
        // The page gets the result first; the JSON report to LogHub follows.
        Strings.sendSignResult(this, signResult);
        LogHub.report(AppSettings.getContext(), "FB：" + JSON.toJSONString(signResult));
    }
}
