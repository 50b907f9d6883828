package app.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.adjust.sdk.Adjust;

/**
 * Copies the Adjust advertising ID to the clipboard as plain text labelled "adjust adid".
 */
public final class CopyAdidListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Context applicationContext = v.getContext().getApplicationContext();
        ClipboardManager clipboardManager = (ClipboardManager) applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
        String adid = Adjust.getAdid();
        // A null or empty ID becomes "", so the clip always holds a string.
        adid = TextUtils.isEmpty(adid) ? "" : adid;
        ClipData clipdata = ClipData.newPlainText("adjust adid", adid);
        clipboardManager.setPrimaryClip(clipdata);
        // The toast shows only up to API 32 (S_V2); from Android 13 the system shows its own
        // confirmation when the clipboard is set.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            Toast.makeText(applicationContext, "Copied", Toast.LENGTH_SHORT).show();
        }
    }
}
