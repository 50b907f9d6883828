package app.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Tracks page state for a WebPageTracker, on top of BaseWebViewClient's URL and SSL handling. Each
 * page start clears owner.hasError and records the URL through trackUrl. Any error reported
 * through the older onReceivedError callback sets hasError.
 */
public final class PageStateClient extends BaseWebViewClient {
    public final WebPageTracker owner;

    public PageStateClient(WebPageTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        owner.hasError = false;
        WebPageTracker.trackUrl(owner, url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        owner.hasError = true;
    }
}
