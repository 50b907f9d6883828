/*
 * Guards that throw on bad input: NullPointerException for a null reference, and
 * IllegalArgumentException with the caller's message for a false condition or a fixed message for
 * a null or empty string.
 */
package util;

public final class Checks {
    public static <T> T requireNonNull(T o) {
        if (o == null) {
            throw new NullPointerException("null reference");
        }
        return o;
    }

    public static void require(String msg, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static String requireNotEmpty(String s) {
        if (s == null || s.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return s;
    }
}
