package app.web;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mexlucky.R;

import app.settings.AppSettings;
import support.PageHost;

/**
 * Backs the page's pop-up windows, JS alerts, permission requests, load progress and file picker
 * with the host's activity. onShowFileChooser keeps the page's callback in fileCallback and starts
 * a system chooser with request code 1537. The activity's result handling must pass the chosen
 * URIs to that stored callback.
 */
public final class ChromeClient extends WebChromeClient {
    public final PageStateListener host;
    /**
     * Holds the callback from the latest onShowFileChooser call; each new call replaces the
     * previous one.
     */
    public ValueCallback fileCallback;
    public final String[] mimeTypes = new String[]{
            "image/*",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/pdf",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-excel", "application/x-excel",
            "application/msword"};

    public ChromeClient(PageHost host) {
        this.host = host;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean userGesture, Message resultMsg) {
        // A fresh web view with JavaScript on is handed back through the transport in resultMsg.
        // sendToTarget completes the window creation, and returning true reports that a window was
        // made.
        WebView webView = new WebView(host.getActivity());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(webView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // With no host or no activity, no dialog is shown; true is still returned, so the default
        // alert is not shown either.
        if (host != null && host.getActivity() != null) {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(host.getActivity())
                            .setTitle(R.string.tips_js_alert_title)
                            .setMessage(message)
                            .setPositiveButton(R.string.tips_js_alert_ok, new JsConfirmListener(result));
            // The dialog cannot be cancelled, so it closes only through the OK button, which
            // confirms the JsResult through JsConfirmListener.
            builder.setCancelable(false);
            builder.create();
            builder.show();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Only a page on one of the app's own domains gets the resources it asks for.
        Uri origin = request.getOrigin();
        for (String domain : AppSettings.domains(host.getActivity())) {
            Uri allowed = Uri.parse(domain);
            if (allowed.getScheme().equals(origin.getScheme()) && allowed.getAuthority().equals(origin.getAuthority())) {
                request.grant(request.getResources());
                return;
            }
        }
        request.deny();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only a load that reaches 100 reports its URL to the host; partial progress does not.
        if (newProgress == 100) {
            host.notifyUrl(view.getUrl());
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        fileCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        // The chooser is titled with the host's page title; 1537 is the request code the
        // activity's result handling must look for.
        host.getActivity().startActivityForResult(Intent.createChooser(i, host.getPageTitle()),
                1537);

        // Returning true tells the web view that the app will answer the callback.
        return true;
    }
}
