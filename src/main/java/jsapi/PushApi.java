/*
 * The page's call to bind push messages to an alias.
 */
package jsapi;

public interface PushApi {
    void bindPush(String alias);
}
