/*
 * Downloads the update APK on a background thread and drives the UI around it. onPreExecute shows
 * or reuses the manager's loading dialog and marks the service as downloading. doInBackground
 * fetches params[0] with OkHttp, through a progress interceptor, and saves the body to the path in
 * params[1]. onPostExecute dismisses the dialog, then either passes the file to
 * UpdateManager.installApk or reports an error through finishUpdate. It then shows a toast and
 * takes the service out of its downloading and foreground state. The UpdateManager is reached by
 * casting owner.target, so that target must be one.
 */
package app.updater;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.lazylibs.updater.VersionUpdateService;
import com.mexlucky.R;

import download.UpdateResult;
import loading.LoadingDialog;
import util.LogHub;
import zoom.ZoomState;

import java.io.File;
import java.io.IOException;

import okhttp3.internal.connection.RealCall;

public final class ApkDownloadTask extends AsyncTask<String, Integer, File> {
    public static final int NONE = 0;
    /**
     * Set when the download throws an IOException. It stays null on success, and also when the
     * exception has no cause; onPostExecute then fills in the empty-file message.
     */
    public Throwable error;
    public final VersionUpdateService service;
    public final ZoomState owner;

    public ApkDownloadTask(VersionUpdateService versionUpdateService, ZoomState zoomState) {
        this.service = versionUpdateService;
        this.owner = zoomState;
    }

    @Override
    public final File doInBackground(String... params) {
        try {
            // The interceptor wraps responses of known length so that bytes read are forwarded as
            // progress through owner.
            Interceptor downloadProgressInterceptor = new DownloadProgressInterceptor(this, owner);
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(downloadProgressInterceptor);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(params[0]);
            requestBuilder.method("GET", null);
            // params must hold the URL at index 0 and the target file path at index 1. A null
            // result sends onPostExecute down the failure path.
            return LogHub.saveBody(params[1], new RealCall(new OkHttpClient(clientBuilder), requestBuilder.build(), false).execute().body());
        } catch (IOException e) {
            e.printStackTrace();
            error = e.getCause();
            return null;
        }
    }

    @Override
    public final void onPostExecute(File file) {
        int i;
        DialogFragment fragment;
        VersionUpdateService versionUpdateService;
        Context applicationContext;
        if (file != null) {
            UpdateManager manager = (UpdateManager) owner.target;

            fragment = manager.progressFragment;
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
            manager.installApk(file);

            versionUpdateService = this.service;
            applicationContext = this.service.getApplicationContext();
            i = R.string.updater_download_success;
        } else {
            // Reached both when the saved file is null and when an IOException had no cause.
            if (this.error == null) {
                this.error = new Throwable(this.service.getString(R.string.updater_download_file_is_empty));
            }

            UpdateManager manager = (UpdateManager) owner.target;

            fragment = manager.progressFragment;
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }

            // If manager.service is this service, downloading is still true at this point.
            // finishUpdate then notifies the controller but skips the unbind and the forced-update
            // process kill.
            UpdateManager.finishUpdate(manager, UpdateResult.Error);

            versionUpdateService = this.service;
            applicationContext = this.service.getApplicationContext();
            i = R.string.updater_download_fail;
        }
        LogHub.showToast(applicationContext, versionUpdateService.getString(i));
        // Cleared only after the result is handled, so later finishUpdate calls may unbind.
        this.service.downloading = false;
        this.service.stopForeground(true);
    }

    @Override
    public final void onPreExecute() {
        UpdateManager manager = (UpdateManager) owner.target;
        Activity activity = manager.activity;
        // The dialog needs a FragmentActivity's fragment manager. Without one the download runs
        // with no dialog, but the service is still marked downloading.
        if (activity != null && (activity instanceof FragmentActivity)) {
            if (manager.progressFragment == null) {
                boolean isForceUpdate = manager.updateModel.isForceUpdate();
                Bundle bundle = new Bundle();
                LoadingDialog dialog = new LoadingDialog();
                // Arguments may not be set once the fragment manager has saved its state.
                if (!dialog.isStateSaved()) {
                    dialog.setArguments(bundle);
                    // For a forced update the dialog cannot be dismissed by back press or by an
                    // outside touch.
                    dialog.setCancelable(!isForceUpdate);
                    manager.progressFragment = dialog;
                } else {
                    throw new IllegalStateException("Fragment already added and state has been saved");
                }
            }
            manager.progressFragment.show(((FragmentActivity) manager.activity).getSupportFragmentManager(), "loading");
        }
        this.service.downloading = true;
    }
}
