package ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.updater.UpdateManager;
import download.UpdateResult;

import java.io.File;

/**
 * Posted by UpdateManager.installApk (kind 22, the install): opens the system installer for the
 * APK through the app's FileProvider, then ends the update as Success.
 */
public final class DispatchRunnable implements Runnable {
    public final UpdateManager manager;
    public final int kind;
    public final File file;

    public DispatchRunnable(UpdateManager manager, int kind, File file) {
        this.manager = manager;
        this.kind = kind;
        this.file = file;
    }

    @Override
    public void run() {
        Activity activity = manager.activity;
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".updater", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
        UpdateManager.finishUpdate(manager, UpdateResult.Success);
    }
}
