package app.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Sends every URL that does not start with "http" to another app through an ACTION_VIEW intent
 * instead of loading it, and cancels every page load that hits an SSL error. Both
 * shouldOverrideUrlLoading overloads share handleExternalUrl. Most callbacks are final, so
 * subclasses can change onPageStarted and add other hooks, such as error callbacks.
 */
public abstract class BaseWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        // A null request URI skips the external check and falls back to the default decision.
        return (uri != null && handleExternalUrl(view, uri.toString())) || super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleExternalUrl(view, url) || super.shouldOverrideUrlLoading(view, url);
    }

    public static boolean handleExternalUrl(WebView view, String url) {
        // Null or empty URLs, and any URL starting with "http" (so "https" too), return false and
        // load in the web view; for example, "tel:123" goes out to another app.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            WebPageTracker.log("OverrideUrl", url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets startActivity work even when the view's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                WebPageTracker.log("OverrideUrl", "Application is not installed. Please install it to use this feature.");
                Toast.makeText(view.getContext(), "Application is not installed", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            // True is returned even when no app could take the intent, so the web view never tries
            // to load a non-http URL itself.
            return true;
        }
        return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // No SSL error lets the load continue; each one is cancelled.
        handler.cancel();
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }
}
