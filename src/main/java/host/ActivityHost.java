/*
 * A host exposing its Activity and a page title, and receiving onFinish.
 */
package host;

import android.app.Activity;

public interface ActivityHost {
    Activity getActivity();
    String getPageTitle();
    void onFinish();
}
