/*
 * One BroadcastReceiver whose kind picks what a broadcast does with its target. Kind 0 calls a
 * login handler's onBroadcast, 1 passes the intent to a broadcast tracker, 2 refreshes a network
 * tracker on connectivity changes, 3 finishes a custom tab activity, and 4 restarts the custom tab
 * main activity with the URL. Any other kind, such as the 5 set by the ConnectionHolder
 * constructor, starts a messaging sync once connected. Each case casts target, so its type must
 * match kind.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import com.facebook.CustomTabActivity;
import com.facebook.CustomTabMainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import app.log.LogHub;
import app.store.ConnectionHolder;
import app.tracker.BroadcastTracker;
import app.tracker.NetworkTracker;

public final class DispatchReceiver extends BroadcastReceiver {
    public final int kind;
    public Object target;

    public DispatchReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * target must be a ConnectionHolder, as the kind 5 constructor sets. The receiver is
     * registered on that holder's messaging context for connectivity changes.
     */
    public final void registerConnectivityReceiver() {
        boolean isLoggable;
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Log.isLoggable("FirebaseMessaging", Log.DEBUG))) {
            isLoggable = true;
        } else {
            isLoggable = false;
        }
        if (isLoggable) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectionHolder holder = (ConnectionHolder) target;
        holder.messaging.context.registerReceiver(this, intentFilter);
    }

    public DispatchReceiver(ConnectionHolder target) {
        this.kind = 5;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0:
                ((AbstractLoginHandler) target).onBroadcast();
                break;
            case 1:
                if (intent != null)
                    ((BroadcastTracker) target).handleBroadcast(intent);
                break;
            case 2:
                // Broadcasts with other actions are ignored. The tracker's currentState result is
                // passed back into updateState.
                if (intent != null && intent.getAction() != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    LogHub.get().log(NetworkTracker.TAG, "Network broadcast received");
                    NetworkTracker tracker = (NetworkTracker) target;
                    tracker.updateState(tracker.currentState());
                }
                break;
            case 3:
                ((CustomTabActivity) target).finish();
                break;
            case 4:
                CustomTabMainActivity customTabMainActivity = (CustomTabMainActivity) target;
                Intent intent2 = new Intent(customTabMainActivity, CustomTabMainActivity.class);
                intent2.setAction(CustomTabMainActivity.REFRESH_ACTION);
                intent2.putExtra(CustomTabMainActivity.EXTRA_URL, intent.getStringExtra(CustomTabMainActivity.EXTRA_URL));
                // CLEAR_TOP with SINGLE_TOP brings an existing CustomTabMainActivity to the front
                // with the refresh intent rather than stacking a new one.
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                customTabMainActivity.startActivity(intent2);
                break;
            default:
                ConnectionHolder holder = (ConnectionHolder) target;
                // target is cleared after a sync starts, so a broadcast that still arrives
                // afterwards returns here.
                if (holder == null) {
                    return;
                }
                if (holder.isConnected()) {
                    if (Log.isLoggable("FirebaseMessaging", Log.DEBUG) || (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Log.isLoggable("FirebaseMessaging", Log.DEBUG))) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    // Only once connected: sync is enqueued with no delay, then the receiver
                    // unregisters itself and drops its target, so the sync starts one time.
                    FirebaseMessaging.enqueueSync(holder, 0L);
                    holder.messaging.context.unregisterReceiver(this);
                    target = null;
                }
                break;
        }
    }
}
