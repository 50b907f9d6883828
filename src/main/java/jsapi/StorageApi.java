/*
 * The storage calls the page makes: user-info JSON, the app's version name, and client key-values.
 */
package jsapi;

public interface StorageApi {
    String getUserInfo();
    void setUserInfo(String json);
    String versionName();
    String getClientStorage(String key);
    void setClientStorage(String key, String value);
    void removeClientStorage(String key);
    void clearClientStorage();
    String getAllClientStorage();
}
