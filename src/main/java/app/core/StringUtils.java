package app.core;

/**
 * Null-safe string checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or a string of length zero. */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /** False when both are null or equal; true otherwise. */
    public static boolean notEquals(String a, String b) {
        return a == null ? b != null : !a.equals(b);
    }
}
