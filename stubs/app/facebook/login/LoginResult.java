// Stand-in for the Facebook SDK's login result: the token and the granted and denied permissions.
package app.facebook.login;

import java.util.Set;

import app.facebook.AccessToken;

public final class LoginResult {
    public final AccessToken accessToken;
    public final Set<String> grantedPermissions;
    public final Set<String> deniedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> grantedPermissions, Set<String> deniedPermissions) {
        this.accessToken = accessToken;
        this.grantedPermissions = grantedPermissions;
        this.deniedPermissions = deniedPermissions;
    }
}
