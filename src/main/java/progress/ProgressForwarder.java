package progress;

import app.updater.ApkDownloadTask;

import com.lazylibs.updater.VersionUpdateService;
import com.mexlucky.R;

import zoom.ZoomState;

/** Moves the download notification's percent as the APK's bytes arrive. */
public final class ProgressForwarder {
    public final ApkDownloadTask task;
    public final ZoomState owner;
    // The notification starts at 0%.
    public int percent = 0;

    public ProgressForwarder(ApkDownloadTask task, ZoomState owner) {
        this.task = task;
        this.owner = owner;
    }

    /** Runs on the download thread; the notification is posted again only when the percent changes. */
    public void onRead(long bytesRead, long contentLength) {
        int now = (int) (bytesRead * 100 / contentLength);
        if (now == percent) {
            return;
        }
        percent = now;
        VersionUpdateService service = task.service;
        service.notificationBuilder.setContentTitle(service.getString(R.string.updater_download_progress, now) + "%");
        service.notificationBuilder.setProgress(100, now, false);
        service.notificationManager.notify(100, service.notificationBuilder.getNotification());
    }
}
