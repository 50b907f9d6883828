// Stand-in for the Facebook SDK's PKCE code challenge methods.
package app.facebook.login;

public enum CodeChallengeMethod {
    S256, PLAIN
}
