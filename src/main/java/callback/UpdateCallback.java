/*
 * Called when an update ends; HostAdapter answers it by calling onFinish.
 */
package callback;

public interface UpdateCallback {
    void onUpdateFinished();
}
