package app.web;

import host.ActivityHost;

/**
 * Host callbacks for page loads, on top of ActivityHost: one for the URL of a finished load and
 * one for a URL with its error status.
 */
public interface PageStateListener extends ActivityHost {
    void notifyUrl(String url);
    void notifyStatus(String url, boolean error);
}
