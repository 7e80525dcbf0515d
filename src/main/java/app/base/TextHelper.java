/*
 * Static helpers that expose NumberHelper.scale and CharHelper.code under the names scaleInt and
 * charCode.
 */
package app.base;

public abstract class TextHelper extends CharHelper {
    public static int scaleInt(final int value) {
        return NumberHelper.scale(value);
    }

    public static int charCode(final char value) {
        return CharHelper.code(value);
    }
}
