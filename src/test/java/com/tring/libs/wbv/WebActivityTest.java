/*
 * Launches WebActivity with the package's launcher intent and prints what it loaded. It then
 * checks that the first configured domain was loaded and that a WebBridge is registered under that
 * JavaScript name.
 */
package com.tring.libs.wbv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.web.WebBridge;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /** The README's start command: launches the app as the launcher would and prints what it loaded. */
    @Test
    public void startsOnFirstDomainWithBridge() {
        // This is the launcher intent for com.mexlucky, built the way the system launcher starts
        // the app.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.mexlucky");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, launch).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        System.out.println("WebActivity loaded " + web.getLastLoadedUrl() + ", JavaScript interface \"WebBridge\": "
                + web.getJavascriptInterface("WebBridge").getClass().getName());
        // The start URL is the first entry of R.array.domains, unchanged.
        assertEquals(activity.getResources().getStringArray(com.mexlucky.R.array.domains)[0], web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("WebBridge") instanceof WebBridge);
    }
}
