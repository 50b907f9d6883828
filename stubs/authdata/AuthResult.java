package authdata;

import android.app.PendingIntent;

import java.util.List;

// Stand-in for the sign-in service's authorization result: the grant, or the consent screen still to show.
public final class AuthResult {
    public final List<String> grantedScopes;
    public final String accessToken;
    public final String serverAuthCode;
    public final PendingIntent pendingIntent;

    public AuthResult(List<String> grantedScopes, String accessToken, String serverAuthCode,
                      PendingIntent pendingIntent) {
        this.grantedScopes = grantedScopes;
        this.accessToken = accessToken;
        this.serverAuthCode = serverAuthCode;
        this.pendingIntent = pendingIntent;
    }
}
