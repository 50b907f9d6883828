package app.web;

import android.util.Log;

import app.log.LogHub;

/**
 * Tracks the page the WebView shows: its URL and whether loading it failed.
 */
public final class WebPageTracker {
    public boolean hasError;
    public String url;

    public static void trackUrl(WebPageTracker owner, String url) {
        owner.url = url;
        log("PageStarted", url);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void record(String tag, String msg) {
        LogHub.get().log(tag, msg);
    }
}
