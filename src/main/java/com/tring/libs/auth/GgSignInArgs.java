/*
 * Arguments of a sign-in call, holding only a server client id.
 */
package com.tring.libs.auth;

public class GgSignInArgs {
    public String serverClientId;

    public GgSignInArgs() {
    }

    public GgSignInArgs(String serverClientId) {
        this.serverClientId = serverClientId;
    }
}
