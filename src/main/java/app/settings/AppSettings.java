package app.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.mexlucky.R;

/**
 * The app's settings: the application context, the debug switch, and the domain list and update URL
 * kept as resources.
 */
public final class AppSettings {
    public static Context context;
    public static boolean debugMode;

    public static Context getContext() {
        return context;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    public static String[] domains(Context context) {
        return context.getResources().getStringArray(R.array.domains);
    }

    public static String updateUrl(Context context) {
        return context.getString(R.string.update_url);
    }
}
