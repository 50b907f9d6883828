package app.updater;

import c7.a0_2;
import c7.b0_2;
import c7.k0_2;
import c7.l0_2;
import c7.p0_2;

import download.ProgressResponseBody;
import progress.ProgressForwarder;
import zoom.ZoomState;

/**
 * Added to the download client. It lets the request through unchanged and swaps in a response body
 * that forwards read progress to the task and listener.
 */
public final class DownloadProgressInterceptor implements b0_2 {
    public final ApkDownloadTask downloadTask;
    public final ZoomState progressListener;

    public DownloadProgressInterceptor(ApkDownloadTask apkDownloadTask, ZoomState zoomState) {
        this.downloadTask = apkDownloadTask;
        this.progressListener = zoomState;
    }

    @Override
    public final l0_2 intercept(a0_2 chain) {
        ApkDownloadTask apkDownloadTask = this.downloadTask;
        l0_2 proceed = chain.proceed(chain.request());
        p0_2 body = proceed.l;
        // Only bodies with a known length are wrapped for progress reporting.
        if (body != null && body.contentLength() > 0L) {
            // The response is rebuilt rather than changed, and only its body is replaced.
            k0_2 responseBuilder = new k0_2(proceed);
            responseBuilder.g = new ProgressResponseBody(body, new ProgressForwarder(apkDownloadTask, this.progressListener));
            proceed = responseBuilder.a();
        }
        return proceed;
    }
}
