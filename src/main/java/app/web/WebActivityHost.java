package app.web;

import android.app.Activity;

import com.tring.libs.wbv.WebActivity;

import adapters.HostAdapter;
import host.ActivityHost;
import signin.Strings;

/**
 * Presents a WebActivity as an ActivityHost: getActivity returns the wrapped activity, the page
 * title comes from Strings.title, and onFinish does nothing.
 */
public final class WebActivityHost extends HostAdapter implements ActivityHost {
    public final WebActivity activity;

    public WebActivityHost(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getPageTitle() {
        return Strings.title(this);
    }

    @Override
    public final void onFinish() {

    }

    @Override
    public final Activity getActivity() {
        return this.activity;
    }
}
