package com.tring.libs.auth;

/**
 * A third-party sign-in result as the page gets it: the sign-in type ("GG", "FB"), whether it
 * succeeded, and its data.
 */
public class SignResult<T> {
    public String type;
    public boolean success;
    public T data;

    public SignResult(String type, boolean success) {
        this(type, success, null);
    }

    public SignResult(String type, boolean success, T data) {
        this.type = type;
        this.success = success;
        this.data = data;
    }
}
