/*
 * Robolectric tests of the shell WebActivity builds around its WebView: domain switching, the
 * switch control's visibility, links to other apps, SSL errors, alerts, file picks, new windows,
 * permissions and copying the Adjust id. JUnit creates a new instance for each test, so each test
 * gets its own activity from the field initializers. Client callbacks are called directly and
 * checked through Robolectric shadows.
 */
package app.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.mexlucky.R;
import com.tring.libs.wbv.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WebShellTest {
    private final WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
    private final WebView web = activity.webView;

    @Test
    public void switchesDomainKeepingPathUntilExhausted() {
        web.loadUrl("http://127.0.0.1:18091/game/list?id=7");
        View control = activity.findViewById(R.id.switch_domain);
        control.performClick();
        assertEquals("http://localhost:18091/game/list?id=7", shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.domainsExhausted);
        control.performClick();
        assertEquals("已经没有多余域名了", ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:18091/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void failedPageShowsDomainSwitchAndLoadedPageHidesIt() {
        PageStateClient client = (PageStateClient) shadowOf(web).getWebViewClient();
        View control = activity.findViewById(R.id.switch_domain);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. The error is recorded in the tracker, and the
        // control is shown once progress reaches 100.
        client.onReceivedError(web, -2, "offline", "http://127.0.0.1:18091/");
        activity.chromeClient.onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, control.getVisibility());
        // Starting a new page clears the recorded error and stores its URL, so the next full
        // progress hides the control.
        client.onPageStarted(web, "http://localhost:18091/a", null);
        assertFalse(activity.tracker.hasError);
        assertEquals("http://localhost:18091/a", activity.tracker.url);
        activity.chromeClient.onProgressChanged(web, 100);
        assertEquals(View.GONE, control.getVisibility());
    }

    @Test
    public void externalLinksLeaveTheWebViewAndSslErrorsCancel() {
        // http and https return false, so the WebView loads them itself. Other schemes return true
        // after an ACTION_VIEW intent is started.
        assertFalse(BaseWebViewClient.handleExternalUrl(web, "https://127.0.0.1/x"));
        assertTrue(BaseWebViewClient.handleExternalUrl(web, "market://details?id=x"));
        Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, view.getFlags());
        // From here Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves. tel: therefore reaches the not-installed toast while still returning true.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(BaseWebViewClient.handleExternalUrl(web, "tel:123"));
        assertEquals("Application is not installed", ShadowToast.getTextOfLatestToast());
        boolean[] cancelled = {false};
        // Only cancel is overridden and the error passed is null, so the client cancels without
        // reading the error.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    @Test
    public void alertConfirmsAndFileChooserHandsBackThePick() {
        AtomicReference<JsResult> done = new AtomicReference<>();
        // The JsResult hands itself to done::set once it is confirmed or cancelled, and getResult
        // tells which happened.
        activity.chromeClient.onJsAlert(web, "", "hello", new JsResult(done::set));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("hello", shadowOf(dialog).getMessage());
        assertEquals(activity.getText(R.string.tips_js_alert_title), shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog button's click reaches the dialog through a main-looper message, so the
        // looper is run before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.get().getResult());

        // The reference starts non-null, so the null after cancelling proves the callback was
        // called.
        AtomicReference<Uri[]> picked = new AtomicReference<>(new Uri[0]);
        activity.chromeClient.onShowFileChooser(web, picked::set, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://files/1");
        // An OK result with a data URI reaches the callback as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        assertArrayEquals(new Uri[]{uri}, picked.get());
        activity.chromeClient.onShowFileChooser(web, picked::set, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(picked.get());
    }

    @Test
    public void newWindowHasJavaScriptAndOnlyOwnDomainsGetPermissions() {
        WebView.WebViewTransport transport = web.new WebViewTransport();
        // The transport travels as the message's obj, and after the call it holds the new WebView.
        activity.chromeClient.onCreateWindow(web, false, true, new Handler(Looper.getMainLooper()).obtainMessage(0, transport));
        assertTrue(transport.getWebView().getSettings().getJavaScriptEnabled());
        assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, permission("http://localhost:18091"));
        assertEquals("denied", permission("http://example.org"));
    }

    private String permission(String origin) {
        // The answer stays null if the client neither grants nor denies. On a grant it holds the
        // first granted resource.
        String[] answer = {null};
        activity.chromeClient.onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(origin); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answer[0] = resources[0]; }
            public void deny() { answer[0] = "denied"; }
        });
        return answer[0];
    }

    @Test
    public void copiesAdidToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The click reads this static field. A null id copies an empty string, as the second click
        // shows.
        Adjust.adid = "adid-1";
        activity.findViewById(R.id.copy_adid).performClick();
        assertEquals("adjust adid", clipboard.getPrimaryClip().getDescription().getLabel());
        assertEquals("adid-1", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertNull(ShadowToast.getLatestToast()); // "Copied" shows only up to SDK 32; this runs on 35
        Adjust.adid = null;
        activity.findViewById(R.id.copy_adid).performClick();
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText());
    }
}
