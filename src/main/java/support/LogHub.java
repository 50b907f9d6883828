package support;

import android.content.Context;
import android.util.Log;

/**
 * Reports what happened in a flow (sign-in results and failures) to the log under "report".
 */
public final class LogHub {
    public static void report(Context context, String msg) {
        Log.i("report", msg);
    }
}
