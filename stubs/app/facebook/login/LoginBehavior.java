// Stand-in for the Facebook SDK's login behavior (the one the code uses).
package app.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
