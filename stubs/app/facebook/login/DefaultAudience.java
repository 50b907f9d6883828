// Stand-in for the Facebook SDK's default audience (the one the code logs).
package app.facebook.login;

public enum DefaultAudience {
    FRIENDS
}
