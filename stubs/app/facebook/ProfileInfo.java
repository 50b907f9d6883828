// Stand-in for the Facebook SDK's profile: the key the current profile is saved under.
package app.facebook;

public final class ProfileInfo {
    public static final String KEY = "current_profile";
}
