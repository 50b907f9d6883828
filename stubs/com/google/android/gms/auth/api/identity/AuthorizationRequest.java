package com.google.android.gms.auth.api.identity;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.List;

// Stand-in for the sign-in service's authorization request: the scopes, client id and options asked for.
public final class AuthorizationRequest {
    public final List<Scope> requestedScopes;
    public final String serverClientId;
    public final boolean idTokenRequested;
    public final boolean offlineAccessRequested;
    public final Account account;
    public final String hostedDomain;
    public final String sessionId;
    public final boolean forceCodeForRefreshToken;

    public AuthorizationRequest(List<Scope> requestedScopes, String serverClientId, boolean idTokenRequested,
                                boolean offlineAccessRequested, Account account, String hostedDomain,
                                String sessionId, boolean forceCodeForRefreshToken) {
        this.requestedScopes = requestedScopes;
        this.serverClientId = serverClientId;
        this.idTokenRequested = idTokenRequested;
        this.offlineAccessRequested = offlineAccessRequested;
        this.account = account;
        this.hostedDomain = hostedDomain;
        this.sessionId = sessionId;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
    }
}
