/*
 * Wraps a response body so that every read through its source reports the running byte total and
 * the content length to ProgressForwarder.onRead. Type and length come straight from the wrapped
 * body.
 */
package download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import progress.ProgressForwarder;

/** A response body that tells its forwarder how many bytes have been read so far. */
public final class ProgressResponseBody extends ResponseBody {
    public final ResponseBody body;
    public final ProgressForwarder forwarder;
    public BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ProgressForwarder forwarder) {
        this.body = body;
        this.forwarder = forwarder;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The forwarding source is built once and then reused, so the total covers every read of
        // this body.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // The -1 returned at end of stream is not added to the total.
                    if (read > 0) {
                        total += read;
                        // Reports the cumulative count: reads of 8192 and then 4096 bytes report
                        // 8192, then 12288.
                        forwarder.onRead(total, contentLength());
                    }
                    return read;
                }
            });
        }
        return source;
    }
}
