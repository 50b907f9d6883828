package app.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.firebase.messaging.FirebaseMessaging;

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
        ConnectivityManager manager = (ConnectivityManager) messaging.b.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
