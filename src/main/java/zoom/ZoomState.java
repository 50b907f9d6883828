package zoom;

/** Hands an object on: the updater's download task reaches its UpdateManager through target. */
public final class ZoomState {
    public final int kind;
    public final Object target;

    public ZoomState(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
