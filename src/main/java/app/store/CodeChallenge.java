package app.store;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.facebook.FacebookException;

public final class CodeChallenge {
    /**
     * The S256 challenge of a PKCE code verifier: the SHA-256 of its US-ASCII bytes, base64url
     * without padding. Throws FacebookException when it can't be made.
     */
    public static String create(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new FacebookException(e);
        }
    }
}
