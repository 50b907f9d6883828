package app.web;

import com.alibaba.fastjson.JSON;
import com.tring.libs.auth.SignResult;

import settings.AppSettings;
import signin.Strings;
import support.LogHub;

public final class FacebookSignInHandler extends app.core.AbstractLoginHandler {
    public FacebookSignInHandler(ActivityWebViewSupplier supplier) {
        super(supplier);
    }

    @Override
    public final void onResult(SignResult signResult) {
        Strings.sendSignResult(this, signResult);
        LogHub.report(AppSettings.getContext(), "FB：" + JSON.toJSONString(signResult));
    }
}
