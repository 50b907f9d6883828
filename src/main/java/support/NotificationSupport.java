package support;

/** The updater's notification builder step; Notification.Builder needs nothing set up first. */
public final class NotificationSupport {
    public static void prepareBuilder() {
    }
}
