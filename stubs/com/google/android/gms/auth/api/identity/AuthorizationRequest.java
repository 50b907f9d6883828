package com.google.android.gms.auth.api.identity;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.List;

// Stand-in for the sign-in service's authorization request: the scopes, client id and options asked for.
public final class AuthorizationRequest {
    public final List<Scope> a;
    public final String b;
    public final boolean c;
    public final boolean d;
    public final Account e;
    public final String f;
    public final String g;
    public final boolean h;

    public AuthorizationRequest(List<Scope> scopes, String clientId, boolean idToken, boolean offline,
                                Account account, String hostedDomain, String sessionId, boolean forceRefresh) {
        this.a = scopes;
        this.b = clientId;
        this.c = idToken;
        this.d = offline;
        this.e = account;
        this.f = hostedDomain;
        this.g = sessionId;
        this.h = forceRefresh;
    }
}
