/*
 * Runnable posted through UpdateManager.runDelayed after the download URL has been handed to a
 * browser. Every mode value ends the update flow with UpdateResult.Success through finishUpdate.
 */
package app.updater;

import download.UpdateResult;

public final class DelayedResultRunnable implements Runnable {
    public final int mode;
    public final UpdateManager manager;

    public DelayedResultRunnable(UpdateManager updateManager, int i) {
        this.mode = i;
        this.manager = updateManager;
    }

    @Override
    public final void run() {
        UpdateResult result = UpdateResult.Success;
        switch (this.mode) {
            case 0:
                UpdateManager.finishUpdate(manager, result);
                return;
            default:
                UpdateManager.finishUpdate(manager, result);
                return;
        }
    }
}
