package tasks;

import java.util.concurrent.Executor;

// Stand-in for the sign-in service's task: a finished call whose listeners run on the given executor.
public final class PendingTask<T> {
    public interface SuccessListener<T> {
        void onSuccess(T result);
    }

    public interface FailureListener {
        void onFailure(Exception e);
    }

    private final T result;
    private final Exception error;

    public PendingTask(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public PendingTask<T> addSuccessListener(Executor executor, SuccessListener<? super T> listener) {
        if (error == null) {
            executor.execute(() -> listener.onSuccess(result));
        }
        return this;
    }

    public PendingTask<T> addFailureListener(Executor executor, FailureListener listener) {
        if (error != null) {
            executor.execute(() -> listener.onFailure(error));
        }
        return this;
    }
}
