package app.signal;

/**
 * One pending effect of a fragment operation. The operation keeps its signals in a set and
 * completes when the last one is removed.
 */
public final class CancelSignal {
}
