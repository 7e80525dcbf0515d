/*
 * Gives the math package a rounding helper that defers to MathUtils.
 */
package math;

import app.math.MathUtils;

public abstract class RoundingUtils extends MathUtils {

    public static int toRoundedInt(float val) {
        return MathUtils.toRoundedInt(val);
    }

}
