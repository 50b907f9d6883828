package com.lazylibs.updater;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.updater.UpdateBinder;
import app.updater.UpdateManager;

/**
 * The service UpdateManager binds: it holds the download's foreground notification, and
 * downloading is true while ApkDownloadTask runs.
 */
public class VersionUpdateService extends Service {
    public boolean downloading;
    public NotificationManager notificationManager;
    public Notification.Builder notificationBuilder;
    public UpdateManager updateManager;

    @Override
    public IBinder onBind(Intent intent) {
        return new UpdateBinder(this);
    }
}
