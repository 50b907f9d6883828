package adapters;

import android.view.View;

import com.mexlucky.R;
import com.tring.libs.wbv.WebActivity;

import app.web.WebPageTracker;
import callback.UpdateCallback;
import support.PageHost;

/**
 * The page host of WebActivity: a loaded page's error flag decides whether the domain-switch control
 * shows, and a finished update ends in onFinish().
 */
public abstract class HostAdapter implements PageHost, UpdateCallback {
    @Override
    public void notifyUrl(String url) {
        notifyStatus(url, ((WebActivity) getActivity()).tracker.hasError);
    }

    @Override
    public void notifyStatus(String url, boolean error) {
        WebPageTracker.log("PageFinished", url + (error ? " failed" : ""));
        getActivity().findViewById(R.id.switch_domain).setVisibility(error ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUpdateFinished() {
        onFinish();
    }
}
