/*
 * Click handler for the two buttons of the non-Wi-Fi confirmation dialog. Each click cancels that
 * dialog; mode 0 then ends the update as Cancel, while any other mode goes on with
 * installOrDownload.
 */
package app.updater;

import android.content.DialogInterface;

import download.UpdateResult;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final UpdateManager manager;

    public DialogButtonListener(UpdateManager updateManager, int i) {
        this.mode = i;
        this.manager = updateManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                dialogInterface.cancel();
                UpdateManager.finishUpdate(manager, UpdateResult.Cancel);
                return;
            default:
                dialogInterface.cancel();
                manager.installOrDownload();
                return;
        }
    }
}
