package app.tracker;

import android.content.Intent;

/** Keeps the state that the last broadcast handed to it carried. */
public class BroadcastTracker {
    public Intent state;

    public void handleBroadcast(Intent intent) {
        state = intent;
    }
}
