// Stand-in for the Facebook SDK's token manager: keeps the current access token and saves its
// value when asked.
package app.facebook;

import android.content.Context;

public final class TokenManager {
    public static final Companion companion = new Companion();
    private static TokenManager instance;

    public AccessToken current;

    public static final class Companion {
        public synchronized TokenManager getInstance() {
            if (instance == null) {
                instance = new TokenManager();
            }
            return instance;
        }
    }

    public void setCurrent(AccessToken token, boolean save) {
        current = token;
        if (save) {
            FacebookSdk.getApplicationContext().getSharedPreferences("app.facebook", Context.MODE_PRIVATE).edit()
                    .putString("access_token", token == null ? null : token.token).apply();
        }
    }
}
