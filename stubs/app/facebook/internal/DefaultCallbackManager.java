// Stand-in for the Facebook SDK's callback manager: hands an activity result to the callback
// registered for its request code, else to the static one.
package app.facebook.internal;

import android.content.Intent;

import java.util.HashMap;

import app.facebook.CallbackManager;
import app.facebook.sync.SyncLock;

public final class DefaultCallbackManager implements CallbackManager {
    public static final SyncLock lock = new SyncLock();
    public static final HashMap<Integer, Callback> staticCallbacks = new HashMap<>();

    public final HashMap<Integer, Callback> callbacks = new HashMap<>();

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            synchronized (lock) {
                callback = staticCallbacks.get(requestCode);
            }
        }
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
