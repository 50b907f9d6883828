package com.google.android.gms.common.api;

// Stand-in for the sign-in service's OAuth scope: a versioned scope name.
public final class Scope {
    public final int version;
    public final String uri;

    public Scope(int version, String uri) {
        this.version = version;
        this.uri = uri;
    }
}
