/*
 * Subscribes the device to the alias as a Firebase Cloud Messaging topic.
 */
package jsapi;

import com.google.firebase.messaging.FirebaseMessaging;

public final class PushBinding {
    public static void bind(BaseJsBridge bridge, String alias) {
        FirebaseMessaging.getInstance().subscribeToTopic(alias);
    }
}
