/*
 * OkHttp interceptor that lets the request proceed unchanged. On the way back it swaps the
 * response body for a ProgressResponseBody, whose progress goes to a ProgressForwarder built from
 * the download task and its ZoomState.
 */
package app.updater;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import download.ProgressResponseBody;
import progress.ProgressForwarder;
import zoom.ZoomState;

public final class DownloadProgressInterceptor implements Interceptor {
    public final ApkDownloadTask downloadTask;
    public final ZoomState progressListener;

    public DownloadProgressInterceptor(ApkDownloadTask apkDownloadTask, ZoomState zoomState) {
        this.downloadTask = apkDownloadTask;
        this.progressListener = zoomState;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // Only bodies with a known length are wrapped for progress reporting.
        if (body != null && body.contentLength() > 0L) {
            Response.Builder responseBuilder = response.newBuilder();
            responseBuilder.body(new ProgressResponseBody(body, new ProgressForwarder(this.downloadTask, this.progressListener)));
            response = responseBuilder.build();
        }
        return response;
    }
}
