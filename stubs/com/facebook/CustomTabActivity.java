// Stand-in for the Facebook SDK's custom tab redirect activity: an activity that a
// DispatchReceiver of kind 3 finishes.
package com.facebook;

import android.app.Activity;

public class CustomTabActivity extends Activity {
}
