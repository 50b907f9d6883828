package app.web;

import android.webkit.WebView;

import com.tring.libs.wbv.WebActivity;

import signin.WebViewSupplier;

/**
 * Gives sign-in code the activity's web view; activity.webView is read on every call, so a
 * replaced web view is what callers get.
 */
public final class ActivityWebViewSupplier implements WebViewSupplier {
    public final int kind;
    public final WebActivity activity;

    @Override
    public WebView getWebView() {
        return this.activity.webView;
    }

    public ActivityWebViewSupplier(WebActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
