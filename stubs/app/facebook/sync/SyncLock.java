// Stand-in for the Facebook SDK's lock object: guards the static callbacks.
package app.facebook.sync;

public final class SyncLock {
}
