/*
 * Runs the app's single WebView page and what surrounds it. onCreate sets AppSettings.context,
 * which BaseJsBridge.storage and ClientStorage read, then wires the buttons, a page-state client
 * that writes into tracker, the chrome client, the WebBridge interface and both sign-in handlers.
 * It then loads the first domain and starts the update check. switchDomain and onDomainsExhausted
 * walk the domain list through domainIndex. onActivityResult sends results back either to the
 * Facebook callback manager or to the chrome client's pending fileCallback.
 */
package com.tring.libs.wbv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lazylibs.updater.VersionUpdateService;
import com.mexlucky.R;
import com.tring.libs.update.VersionUpdateModel;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import app.facebook.internal.DefaultCallbackManager;
import app.settings.AppSettings;
import app.updater.UpdateManager;
import app.web.ActivityClickListener;
import app.web.ActivityWebViewSupplier;
import app.web.ChromeClient;
import app.web.CopyAdidListener;
import app.web.FacebookSignInHandler;
import app.web.GoogleSignInHandler;
import app.web.PageStateClient;
import app.web.WebActivityHost;
import app.web.WebBridge;
import app.web.WebPageTracker;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The launcher: a WebView on the first domain of the domain setting, with the bridge the page calls,
 * the sign-in handlers and the update check.
 */
public class WebActivity extends FragmentActivity {
    public WebView webView;
    public GoogleSignInHandler googleSignIn;
    public FacebookSignInHandler facebookSignIn;
    public boolean domainsExhausted;
    private int domainIndex;
    public final WebPageTracker tracker = new WebPageTracker();
    public WebActivityHost host;
    public ChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any view or bridge is made, so AppSettings.getContext() is already set
        // when the page first calls the bridge.
        AppSettings.context = getApplicationContext();
        setContentView(R.layout.activity_web);
        findViewById(R.id.switch_domain).setOnClickListener(new ActivityClickListener(this, 0));
        findViewById(R.id.google_sign_in).setOnClickListener(new ActivityClickListener(this, 1));
        findViewById(R.id.facebook_sign_in).setOnClickListener(new ActivityClickListener(this, 2));
        findViewById(R.id.copy_adid).setOnClickListener(new CopyAdidListener());

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // The page's script, including its WebBridge calls, only runs with JavaScript enabled.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // host is built before chromeClient and the update check, because both take it.
        host = new WebActivityHost(this);
        chromeClient = new ChromeClient(host);
        webView.setWebViewClient(new PageStateClient(tracker));
        webView.setWebChromeClient(chromeClient);
        webView.addJavascriptInterface(new WebBridge(this), "WebBridge");
        googleSignIn = new GoogleSignInHandler(this, new ActivityWebViewSupplier(this, 0));
        facebookSignIn = new FacebookSignInHandler(new ActivityWebViewSupplier(this, 1));
        // The first domain is loaded here, and domainIndex starts at 0 to match it.
        webView.loadUrl(AppSettings.domains(this)[0]);
        checkUpdate(AppSettings.updateUrl(this));
    }

    /**
     * Loads the next domain with the current page's path and query. Once the last domain is loaded,
     * domainsExhausted is set.
     */
    public void switchDomain(String url) throws MalformedURLException {
        String[] domains = AppSettings.domains(this);
        // Only the path and query of the current URL are kept and resolved against the next
        // domain: with domain B next and page A/p?q=1, the result is B/p?q=1. domainsExhausted
        // must be false on entry, since with the last domain loaded domainIndex + 1 is out of
        // range.
        URL next = new URL(new URL(domains[domainIndex + 1]), new URL(url).getFile());
        // The index moves only after the URL is built, so a MalformedURLException leaves it
        // unchanged.
        domainIndex++;
        // With three domains, moving to index 2 sets the flag.
        domainsExhausted = domainIndex == domains.length - 1;
        webView.loadUrl(next.toString());
    }

    /**
     * Every domain failed: starts over on the first one.
     */
    public void onDomainsExhausted() {
        // Both values are reset, so switchDomain can walk the list again from index 1.
        domainIndex = 0;
        domainsExhausted = false;
        webView.loadUrl(AppSettings.domains(this)[0]);
    }

    /**
     * Fetches the update JSON off the main thread, then binds VersionUpdateService with an
     * UpdateManager for it.
     */
    private void checkUpdate(String updateUrl) {
        new Thread(() -> {
            // execute blocks, which is why this runs on a worker thread; try-with-resources closes
            // the response either way.
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(updateUrl).build()).execute()) {
                // fastjson fills the model through its setters; a body that isn't JSON throws a
                // RuntimeException, which is caught below.
                VersionUpdateModel model = JSON.parseObject(response.body().string(), VersionUpdateModel.class);
                // UpdateManager is passed as the ServiceConnection, so it receives the bound
                // service together with the model.
                runOnUiThread(() -> bindService(new Intent(this, VersionUpdateService.class),
                        new UpdateManager(this, host, model), BIND_AUTO_CREATE));
            } catch (IOException | RuntimeException e) {
                // A failure is only logged: no service is bound and no update is offered.
                WebPageTracker.log("Update", "update check failed: " + e);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Facebook request code with no callback set falls through to the 1537 check.
        if (requestCode == facebookSignIn.getRequestCode() && facebookSignIn.callback != null) {
            ((DefaultCallbackManager) facebookSignIn.callback).onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1537 && chromeClient.fileCallback != null) {
            // A cancelled pick or a result without data gives null, and null is passed rather than
            // an empty array.
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            chromeClient.fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared after use, so the callback gets one answer and a later result with this code
            // is ignored.
            chromeClient.fileCallback = null;
        }
    }
}
