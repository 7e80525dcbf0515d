package app.base;

/**
 * Character shortcuts.
 */
public abstract class CharHelper {

    /** The UTF-16 code of the character. */
    public static int code(char value) {
        return value;
    }
}
