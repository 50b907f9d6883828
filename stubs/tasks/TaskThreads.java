package tasks;

import exec.MainThreadExecutor;

// Stand-in for the sign-in service's task executors: the main thread.
public final class TaskThreads {
    public static final MainThreadExecutor MAIN = new MainThreadExecutor();
}
