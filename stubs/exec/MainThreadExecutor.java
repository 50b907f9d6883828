package exec;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

// Stand-in for the sign-in service's main-thread executor: posts to the main looper.
public final class MainThreadExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
