// Stand-in for the Facebook SDK's login configuration: the permissions, a fresh nonce and a PKCE
// code verifier (32 random bytes, base64url).
package app.facebook.login;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

public final class LoginConfiguration {
    public final List<String> permissions;
    public final String nonce = UUID.randomUUID().toString();
    public final String codeVerifier;

    public LoginConfiguration(List<String> permissions) {
        this.permissions = permissions;
        byte[] bytes = new byte[32];
        new SecureRandom().nextBytes(bytes);
        codeVerifier = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
