/*
 * Coordinates the in-app version check, download and install, acting as the ServiceConnection for
 * VersionUpdateService. Once bound, onServiceConnected lets the model compare the installed
 * versionName. If an upgrade with a download URL exists, it shows a prompt whose listeners lead to
 * installOrDownload, which either reuses a cached APK or clears old ones and starts an
 * ApkDownloadTask under a foreground notification. Downloaded files pass through installApk's
 * signature check. Ending paths call finishUpdate, and release drops every reference on
 * disconnect.
 */
package app.updater;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.lazylibs.updater.VersionUpdateService;
import com.mexlucky.R;
import com.tring.libs.update.VersionUpdateModel;
import com.tring.libs.wbv.WebActivity;

import callback.UpdateCallback;
import compat.NotificationApi;
import download.UpdateResult;
import loading.LoadingDialog;
import support.NotificationSupport;
import ui.DialogBuilder;
import ui.DialogParams;
import ui.DispatchRunnable;
import ui.ModalDialog;
import util.LogHub;
import app.web.WebActivityHost;
import zoom.ZoomState;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public final class UpdateManager implements ServiceConnection {

    public Activity activity;
    public UpdateCallback controller;
    public VersionUpdateModel updateModel;
    public ModalDialog dialog;
    public LoadingDialog progressFragment;
    public Handler handler;
    public VersionUpdateService service;
    /**
     * Set in onServiceConnected and cleared by the unbind in finishUpdate. finishUpdate only
     * unbinds or considers a forced exit while it is true.
     */
    public boolean bound = false;

    private static final int STATE_UPDATING = 2;
    /**
     * Selects the installOrDownload path: 2 opens the download URL in a browser, and any other
     * value uses the cached or downloaded APK. The update prompt sets it to 1 on accept and 0 on
     * decline.
     */
    public int state = 1;

    public UpdateManager(WebActivity activity, WebActivityHost controller, VersionUpdateModel updateModel) {
        this.activity = activity;
        this.controller = controller;
        this.updateModel = updateModel;
    }

    /**
     * Dismisses any visible dialogs and drops pending delayed runnables so none fire after
     * teardown. It then clears the activity, service, model and controller references.
     */
    public final void release() {
        DialogFragment fragment = progressFragment;
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        progressFragment = null;
        dialog = null;
        service = null;
        updateModel = null;
        activity = null;
        controller = null;
    }

    /**
     * Static so that listeners and the download task can call it with the manager; a null manager
     * does nothing. The controller is told first. The unbind and the forced exit happen only when
     * no prompt is showing, no download is running and the connection is still bound.
     */
    public static void finishUpdate(UpdateManager updateManager, UpdateResult result) {
        if (updateManager != null) {
            if (updateManager.controller != null) {
                updateManager.controller.onUpdateFinished();
            }
            if ((updateManager.dialog == null || !updateManager.dialog.isShowing()) && (updateManager.service == null || !updateManager.service.downloading) && updateManager.bound) {
                // Unbinding also needs a live service reference; with service null, bound stays
                // true.
                if (!(updateManager.service == null || updateManager.service.downloading)) {
                    updateManager.activity.unbindService(updateManager);
                    updateManager.bound = false;
                }
                if (updateManager.updateModel != null && updateManager.updateModel.isNeedUpgrade() && updateManager.updateModel.isForceUpdate()) {
                    // With a needed, forced upgrade, ending the flow here kills the app's own
                    // process, whether the result was Cancel, Error or Success.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    }

    public final void installOrDownload() {
        // Browser path: the URL is opened externally and the flow is reported as Success 5 ms
        // later. Without a controller nothing happens at all.
        if (this.state == STATE_UPDATING) {
            if (controller != null) {
                if (!(activity == null || TextUtils.isEmpty(updateModel.getDownloadUrl()))) {
                    try {
                        Uri parse = Uri.parse(updateModel.getDownloadUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, R.string.updater_no_browser, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                runDelayed(new DelayedResultRunnable(this, 0), 5);
                return;
            }
            return;
        }
        File cacheDir = activity.getCacheDir();
        String dirPath = String.format("%s/", cacheDir.getAbsolutePath());
        String fileName = String.format("v%s.apk", updateModel.getNewVersionName());
        // For example, a cache dir of <cache> and version name 2.1 give <cache>/v2.1.apk, so each
        // version has its own file name.
        String apkPath = String.format("%s%s", dirPath, fileName);
        File file = new File(apkPath);
        boolean isNeedInstall = file.exists();
        if (isNeedInstall) {
            try {
                PackageInfo packageArchiveInfo = activity.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                // A cached file is reused only if its package matches this one, ignoring case, and
                // its versionCode differs from the installed one. An unreadable archive throws
                // here and counts as not reusable.
                isNeedInstall = (activity.getPackageName().equalsIgnoreCase(packageArchiveInfo.packageName)) && packageInfo.versionCode != packageArchiveInfo.versionCode;
            } catch (Exception e2) {
                e2.printStackTrace();
                isNeedInstall = false;
            }
        } else {
            isNeedInstall = false;
        }
        if (isNeedInstall) {
            installApk(file);
            return;
        }
        // Before a fresh download, every .apk file directly in the cache dir is removed, including
        // a stale copy of the target file.
        if (cacheDir.exists()) {
            File[] listFiles = cacheDir.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (file2.isFile() && file2.getName().endsWith(".apk")) {
                        file2.delete();
                    }
                }
            }
        } else {
            cacheDir.mkdir();
        }
        // True when the directory exists but is not both readable and writable.
        if (!(!cacheDir.exists() || cacheDir.canWrite() && cacheDir.canRead())) {
            LogHub.grantAccess(cacheDir.getAbsolutePath());
        }
        // This path needs service to have been set by onServiceConnected, since the notification
        // and the task are built on it.
        VersionUpdateService versionUpdateService = this.service;
        String downloadUrl = this.updateModel.getDownloadUrl();
        ZoomState zoomState = new ZoomState(19, this);
        Notification.Builder builder;
        // An empty URL skips both the notification and the download, so no result is reported from
        // this path.
        if (!TextUtils.isEmpty(downloadUrl)) {
            if (versionUpdateService.notificationManager == null) {
                versionUpdateService.notificationManager = (NotificationManager) versionUpdateService.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String string = versionUpdateService.getString(R.string.updater_downloading);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationApi.prepare();
                NotificationChannel channel = NotificationApi.newChannel(versionUpdateService.getString(R.string.updater_download));
                NotificationApi.configureLights(channel);
                NotificationApi.configureVibration(channel);
                NotificationApi.configureVibration(channel);
                NotificationApi.configurePattern(channel);
                NotificationApi.configureSound(channel);
                NotificationApi.configureBadge(channel);
                versionUpdateService.notificationManager.createNotificationChannel(channel);
                NotificationSupport.prepareBuilder();
                builder = NotificationApi.newBuilder(versionUpdateService, channel.getId());
            } else {
                builder = new Notification.Builder(versionUpdateService);
            }
            versionUpdateService.notificationBuilder = builder;
            versionUpdateService.notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            versionUpdateService.notificationBuilder.setTicker(string);
            versionUpdateService.notificationBuilder.setWhen(System.currentTimeMillis());
            versionUpdateService.notificationBuilder.setContentText(string);
            // The title starts as the progress string for 0 plus a percent sign, and the bar at 0
            // of 100, with sound and vibration off.
            versionUpdateService.notificationBuilder.setContentTitle(String.valueOf(versionUpdateService.getString(R.string.updater_download_progress, new Object[]{0})) + "%");
            versionUpdateService.notificationBuilder.setProgress(100, 0, false);
            versionUpdateService.notificationBuilder.setOngoing(true);
            versionUpdateService.notificationBuilder.setAutoCancel(true);
            versionUpdateService.notificationBuilder.setVibrate(null);
            versionUpdateService.notificationBuilder.setSound(null);
            // Puts the service in the foreground under notification id 100 before the task starts;
            // ApkDownloadTask.onPostExecute calls stopForeground(true) to remove it.
            versionUpdateService.startForeground(100, versionUpdateService.notificationBuilder.getNotification());
            // The URL and the full APK path, which doInBackground reads as params[0] and
            // params[1].
            new ApkDownloadTask(versionUpdateService, zoomState).execute(downloadUrl, apkPath);
        }
    }

    /**
     * An APK whose signatures do not match the installed app is deleted, and the flow ends as
     * Error. A matching file is made accessible and passed to a DispatchRunnable after 10 ms.
     */
    public final void installApk(File file) {
        if (!TextUtils.isEmpty(file.getAbsolutePath())) {
            if (!isSignedLikeInstalled(file)) {
                file.delete();
                finishUpdate(this, UpdateResult.Error);
                return;
            }
            LogHub.grantAccess(file.getAbsolutePath());
            runDelayed(new DispatchRunnable(this, 22, file), 10);
        }
    }

    /**
     * Compares the archive's signing certificates with the installed package's as sets, so order
     * and duplicates do not matter. For example, [A, B] against [B, A] matches, but [A] against
     * [A, B] does not. A missing context, missing or empty archive signatures, a different package
     * name or any exception all give false.
     */
    private boolean isSignedLikeInstalled(File file) {
        Context context = activity != null ? activity : service;
        if (context == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || installed == null || archive.signatures == null || installed.signatures == null
                    || archive.signatures.length == 0 || !context.getPackageName().equalsIgnoreCase(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates the main-looper handler on first use, so posted runnables run on the UI thread;
     * delay is in milliseconds.
     */
    public final void runDelayed(Runnable runnable, long delay) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, delay);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        String versionName;
        // The binder must be an UpdateBinder. The service gets a back reference to this manager.
        this.service = ((UpdateBinder) iBinder).service;
        if (this.service != null) {
            this.service.updateManager = this;
        }
        this.bound = true;
        if (this.updateModel != null) {
            String packageName = this.service.getPackageName();
            // A null or all-whitespace package name skips the lookup and passes a null versionName
            // to the model.
            boolean isBlank = true;
            if (packageName != null) {
                int length = packageName.length();
                for (int index = 0; index < length; index++) {
                    if (!Character.isWhitespace(packageName.charAt(index))) {
                        isBlank = false;
                        break;
                    }
                }
            }
            if (!isBlank) {
                try {
                    PackageInfo packageInfo = this.service.getPackageManager().getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                        versionName = packageInfo.versionName;
                    } else {
                        versionName = null;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    versionName = null;
                }
            } else {
                versionName = null;
            }
            // The model decides from the installed versionName whether an upgrade is needed. An
            // unknown package also leaves versionName null.
            this.updateModel.setNeedUpgrade(versionName);
            if (this.updateModel != null) {
                // No upgrade or no download URL ends the flow as NoNews, with no prompt.
                if (!this.updateModel.isNeedUpgrade() || TextUtils.isEmpty(this.updateModel.getDownloadUrl())) {
                    finishUpdate(this, UpdateResult.NoNews);
                } else if (this.activity != null) {
                    DialogBuilder builder = new DialogBuilder(this.activity);
                    DialogParams params = builder.params;
                    params.title = params.context.getText(R.string.updater_version_upgrade);
                    params.message = this.updateModel.getUpdateInfo();
                    UpdateDialogListener updateDialogListener = new UpdateDialogListener(this, 2);
                    params.positiveText = params.context.getText(R.string.updater_update_now);
                    params.positiveListener = updateDialogListener;
                    // A forced update gets no don't-update button. Action 3 on that button falls
                    // into the default cancel branch of UpdateDialogListener.
                    if (!this.updateModel.isForceUpdate()) {
                        UpdateDialogListener updateDialogListener2 = new UpdateDialogListener(this, 3);
                        params.neutralText = params.context.getText(R.string.updater_dont_update);
                        params.neutralListener = updateDialogListener2;
                    }
                    // The prompt cannot be dismissed without a button, and while it is showing
                    // finishUpdate will not unbind.
                    params.cancelable = false;
                    this.dialog = builder.create();
                    this.dialog.show();
                }
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Losing the service connection tears everything down through release.
        release();
    }
}
