/*
 * A host whose WebView Strings uses to deliver sign-in results.
 */
package app.web;

import android.webkit.WebView;

import app.auth.ActivityHost;

public interface WebHost extends ActivityHost {
    WebView getWebView();
}
