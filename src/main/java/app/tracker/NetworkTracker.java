/*
 * currentState asks ConnectivityManager afresh on every call, while connected only keeps the last
 * value handed to updateState. The two are not linked here, so they can disagree until updateState
 * is called.
 */
package app.tracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tracks whether the device has a connected network; its receiver refreshes the state. */
public class NetworkTracker {
    public static final String TAG = "NetworkTracker";
    public final Context context;
    public boolean connected;

    public NetworkTracker(Context context) {
        this.context = context;
    }

    public boolean currentState() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public void updateState(boolean state) {
        connected = state;
    }
}
