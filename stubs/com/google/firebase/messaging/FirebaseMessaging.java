// Stand-in for Firebase Cloud Messaging: one instance per app context that keeps the topics it was
// asked to subscribe to and runs a connection holder's sync on the main looper.
package com.google.firebase.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import app.settings.AppSettings;
import app.store.ConnectionHolder;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public final Context context;
    public final Set<String> topics = new HashSet<>();

    public FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        Context context = AppSettings.getContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseMessaging(context);
        }
        return instance;
    }

    public void subscribeToTopic(String alias) {
        topics.add(alias);
    }

    /** Runs the holder's sync once delay milliseconds have passed. */
    public static void enqueueSync(ConnectionHolder holder, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(holder.sync, delay);
    }
}
