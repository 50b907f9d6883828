// Stand-in for the Facebook SDK's request codes: the code each kind of request is started with.
package app.facebook.internal;

public enum RequestCodeOffset {
    Login;

    public int toRequestCode() {
        // 0x4642 is "FB" in ASCII.
        return 0x4642 + ordinal();
    }
}
