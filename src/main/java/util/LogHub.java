package util;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/** File and toast helpers of the updater. */
public final class LogHub {

    /** Saves the body to path. An empty body saves nothing and gives null. */
    public static File saveBody(String path, ResponseBody body) throws IOException {
        File file = new File(path);
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(body.source());
        } finally {
            body.close();
        }
        if (file.length() == 0) {
            file.delete();
            return null;
        }
        return file;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Lets other apps (the installer) read the file and this app write it. */
    public static void grantAccess(String path) {
        File file = new File(path);
        file.setReadable(true, false);
        file.setWritable(true);
    }
}
