package app.auth;

/**
 * What a login handler is hosted by; see app.web.WebHost.
 */
public interface ActivityHost {
}
