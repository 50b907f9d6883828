/*
 * The page's call to start a sign-in of a given type with string arguments.
 */
package signin;

public interface ThirdPartySignIn {
    void do3rdSignIn(String typeOf, String args);
}
