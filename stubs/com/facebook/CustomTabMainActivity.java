// Stand-in for the Facebook SDK's custom tab host activity: an activity with the refresh action
// and the URL extra that a DispatchReceiver of kind 4 relaunches it with.
package com.facebook;

import android.app.Activity;

public class CustomTabMainActivity extends Activity {
    public static final String REFRESH_ACTION = CustomTabMainActivity.class.getName() + ".REFRESH";
    public static final String EXTRA_URL = CustomTabMainActivity.class.getName() + ".URL";
}
