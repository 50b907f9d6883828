// Stand-in for the Facebook SDK's profile manager: keeps the current profile and saves it when asked.
package app.facebook;

import android.content.Context;

public final class ProfileManager {
    public static final Companion companion = new Companion();
    private static ProfileManager instance;

    public Object current;

    public static final class Companion {
        public synchronized ProfileManager getInstance() {
            if (instance == null) {
                instance = new ProfileManager();
            }
            return instance;
        }
    }

    public void setCurrent(Object profile, boolean save) {
        current = profile;
        if (save) {
            // This saves the toString() text, where the Facebook SDK stores the profile as JSON.
            FacebookSdk.getApplicationContext().getSharedPreferences("app.facebook", Context.MODE_PRIVATE).edit()
                    .putString(ProfileInfo.KEY, profile == null ? null : profile.toString()).apply();
        }
    }
}
