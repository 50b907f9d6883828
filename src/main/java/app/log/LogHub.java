/*
 * A single shared instance that writes each message to the Android log at info level.
 */
package app.log;

import android.util.Log;

public final class LogHub {
    private static final LogHub INSTANCE = new LogHub();

    public static LogHub get() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
