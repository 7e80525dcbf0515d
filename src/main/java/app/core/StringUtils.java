package app.core;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import util.RandomUtils;

/**
 * Null-safe string checks, and the few formats and random texts the screens and engine build.
 */
public final class StringUtils {

    /** Shares and percentages: at most one decimal, in the default locale. */
    public static final NumberFormat numberFormat = new DecimalFormat("0.#");

    private StringUtils() {
    }

    /** True for null or a string of length zero. */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /** True for null or a string of blanks only. */
    public static boolean isBlank(CharSequence value) {
        return value == null || value.toString().trim().length() == 0;
    }

    /** True when both are null or equal. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** False when both are null or equal; true otherwise. */
    public static boolean notEquals(String a, String b) {
        return a == null ? b != null : !a.equals(b);
    }

    /** Date and time of the given milliseconds, as the device formats them. */
    public static String formatDate(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Random text from minLength to maxLength characters long. Each letter of kinds adds a set of
     * characters: L lower-case letters, N digits, B upper-case letters.
     */
    public static String randomString(String kinds, int minLength, int maxLength) {
        StringBuilder chars = new StringBuilder();
        if (kinds.indexOf('L') != -1) {
            chars.append("abcdefghijklmnopqrstuvwxyz");
        }
        if (kinds.indexOf('N') != -1) {
            chars.append("0123456789");
        }
        if (kinds.indexOf('B') != -1) {
            chars.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        }
        int length = minLength + RandomUtils.nextInt(maxLength - minLength + 1);
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append(chars.charAt(RandomUtils.nextInt(chars.length())));
        }
        return text.toString();
    }
}
