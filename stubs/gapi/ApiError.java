package gapi;

// Stand-in for the sign-in service's API exception: a failed call with its status code.
public class ApiError extends Exception {
    public final Status status;

    public ApiError(int code, String message) {
        super(code + ": " + message);
        this.status = new Status(code);
    }

    public static final class Status {
        public final int code;

        Status(int code) {
            this.code = code;
        }
    }
}
