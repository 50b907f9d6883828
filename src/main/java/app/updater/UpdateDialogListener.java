/*
 * Click handler for the update prompt that UpdateManager shows. Action 2, the update-now button,
 * sets the manager state to 1 so installOrDownload takes the cache-and-download path. It then
 * downloads at once on Wi-Fi, or asks for confirmation first on other networks. Any other action,
 * such as the don't-update button, resets state to 0 and ends the flow as Cancel.
 */
package app.updater;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.mexlucky.R;

import download.UpdateResult;
import ui.DialogBuilder;
import ui.DialogParams;

public final class UpdateDialogListener implements DialogInterface.OnClickListener {

    public final int action;
    public final UpdateManager owner;

    public UpdateDialogListener(UpdateManager updateManager, int i) {
        this.action = i;
        this.owner = updateManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 2:
                dialogInterface.cancel();
                owner.state = 1;
                ConnectivityManager connectivityManager = (ConnectivityManager) owner.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing connectivity service or no active network counts as not Wi-Fi, which
                // leads to the confirmation dialog.
                boolean isWifi = connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
                if (isWifi) {
                    owner.installOrDownload();
                    return;
                }
                DialogBuilder builder = new DialogBuilder(owner.activity);
                DialogParams params = builder.params;
                params.title = params.context.getText(R.string.updater_found_new_version);
                params.message = params.context.getText(R.string.updater_unwifi_tips);
                // Later (mode 0) finishes with Cancel; continue (mode 1) starts installOrDownload.
                DialogButtonListener dialogButtonListener = new DialogButtonListener(owner, 0);
                params.negativeText = params.context.getText(R.string.updater_download_later);
                params.negativeListener = dialogButtonListener;
                DialogButtonListener dialogButtonListener2 = new DialogButtonListener(owner, 1);
                params.positiveText = params.context.getText(R.string.updater_continue_download);
                params.positiveListener = dialogButtonListener2;
                // Not cancelable, so the user has to pick one of the two buttons.
                params.cancelable = false;
                builder.create().show();
                return;
            default:
                dialogInterface.cancel();
                owner.state = 0;
                UpdateManager.finishUpdate(owner, UpdateResult.Cancel);
                return;
        }
    }
}
