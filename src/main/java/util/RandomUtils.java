package util;

import app.core.SecureRandomProvider;

/**
 * Random whole numbers for the dice and the engine's draws, from the shared secure generator.
 */
public final class RandomUtils {

    private RandomUtils() {
    }

    /** A uniform value from 0 up to, not including, bound. */
    public static int nextInt(int bound) {
        return SecureRandomProvider.getSecureRandom().nextInt(bound);
    }
}
