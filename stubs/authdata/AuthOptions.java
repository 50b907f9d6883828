package authdata;

// Stand-in for the sign-in service's client options: the session id sent with requests.
public final class AuthOptions {
    public final String sessionId;

    public AuthOptions(String sessionId) {
        this.sessionId = sessionId;
    }
}
