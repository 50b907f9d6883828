/*
 * A sign-in result that carries only a token string.
 */
package com.tring.libs.auth;

public class Rd3SignResult {
    public String token;

    public Rd3SignResult(String token) {
        this.token = token;
    }
}
