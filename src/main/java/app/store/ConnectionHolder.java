package app.store;

import com.google.firebase.messaging.FirebaseMessaging;

import app.tracker.NetworkTracker;

/**
 * A sync that needs the network: FirebaseMessaging runs sync, and the connectivity receiver waits
 * until isConnected() before asking it to.
 */
public final class ConnectionHolder {
    public final FirebaseMessaging messaging;
    public final Runnable sync;

    public ConnectionHolder(FirebaseMessaging messaging, Runnable sync) {
        this.messaging = messaging;
        this.sync = sync;
    }

    public boolean isConnected() {
        return new NetworkTracker(messaging.context).currentState();
    }
}
