/*
 * Gives a login handler's host; Strings casts it to WebHost.
 */
package app.auth;

public interface ActivityHostProvider {
    ActivityHost getActivityHost();
}
