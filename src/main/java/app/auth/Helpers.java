/*
 * Joins strings with no separator, and passes a login handler's sign-in result to
 * Strings.sendSignResult, which evaluates it in the page.
 */
package app.auth;

import com.tring.libs.auth.SignResult;

import app.core.AbstractLoginHandler;
import signin.Strings;

public final class Helpers {
    public static String concat(String... parts) {
        return String.join("", parts);
    }

    public static void deliver(AbstractLoginHandler handler, SignResult result) {
        Strings.sendSignResult(handler, result);
    }
}
