/*
 * A WebHost that supplies the WebView that sign-in results go to.
 */
package signin;

import android.webkit.WebView;

import app.web.WebHost;

public interface WebViewSupplier extends WebHost {
    @Override
    WebView getWebView();
}
