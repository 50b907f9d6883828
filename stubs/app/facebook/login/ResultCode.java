// Stand-in for the Facebook SDK's login result codes, with the value each is logged as.
package app.facebook.login;

public enum ResultCode {
    SUCCESS("success"), CANCEL("cancel"), ERROR("error");

    public final String loggingValue;

    ResultCode(String loggingValue) {
        this.loggingValue = loggingValue;
    }
}
