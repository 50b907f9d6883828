package common;

/**
 * The app's copy service; CopyAdidListener reads it from Clipboards.
 */
public final class CopyManager {
}
