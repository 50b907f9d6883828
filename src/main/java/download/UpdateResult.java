package download;

/** How an update check ended. */
public enum UpdateResult {
    Success, Error, Cancel, NoNews
}
