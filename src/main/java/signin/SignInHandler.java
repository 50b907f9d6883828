/*
 * A sign-in handler exposes the supplier whose WebView receives its results.
 */
package signin;

public interface SignInHandler {
    WebViewSupplier getSupplier();
}
