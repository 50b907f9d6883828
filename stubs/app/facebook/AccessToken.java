// Stand-in for the Facebook SDK's access token: the token value, its user, permissions and expiry.
package app.facebook;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public final class AccessToken implements Serializable {
    public static final Date MAX_DATE = new Date(Long.MAX_VALUE);

    public final String token;
    public final String userId;
    public final Set<String> permissions;
    public final Date expires;

    public AccessToken(String token, String userId, Set<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions;
        this.expires = expires;
    }
}
