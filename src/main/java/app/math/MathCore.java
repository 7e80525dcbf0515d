/*
 * Static helpers for picking bounds, clamping, rounding, and building or searching int
 * progressions; every range method constructs an IntProgression or IntRange, which fixes its last
 * element at creation.
 */
package app.math;

import app.compare.ValueComparator;

/**
 * The bounds, clamping, rounding and range operations behind MathUtils.
 */
public abstract class MathCore {
    public static float max(float a, float b) {
        return Math.max(a, b);
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static long max(long a, long b) {
        return Math.max(a, b);
    }

    public static float min(float a, float b) {
        return Math.min(a, b);
    }

    public static int min(int a, int b) {
        return Math.min(a, b);
    }

    public static long min(long a, long b) {
        return Math.min(a, b);
    }

    public static int clamp(int value, int min, int max) {
        // An inverted range is rejected before any comparison, so clamp(5, 3, 1) throws instead of
        // returning a bound.
        if (min > max) {
            throw new IllegalArgumentException("Cannot clamp to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        return value < min ? min : Math.min(value, max);
    }

    public static long clamp(long value, long min, long max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot clamp to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        return value < min ? min : Math.min(value, max);
    }

    public static IntProgression rangeTo(int a, int b) {
        return new IntProgression(a, b, a <= b ? 1 : -1);
    }

    /**
     * Binary search over the indexes of the range: the index the comparator answers zero for, or
     * -(insertion point + 1) when none does.
     */
    public static int search(IntRange intRange, ValueComparator comparator) {
        int low = intRange.getFirst();
        int high = intRange.getLast();
        while (low <= high) {
            // For non-negative indexes, the unsigned shift keeps the midpoint correct even when
            // low + high overflows int.
            int mid = (low + high) >>> 1;
            int cmp = comparator.compare(mid);
            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // Example: elements 2, 4, 6, 8 at indexes 0 to 3, searching 5: mid 1 answers negative so
        // low becomes 2, mid 2 answers positive so high becomes 1, and the loop ends returning -3.
        return -(low + 1);
    }

    public static IntProgression step(IntProgression progression, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        // The progression keeps its direction, and its last is recomputed from the old last with
        // the new step, so rangeTo(1, 10) stepped by 3 runs 1, 4, 7, 10.
        int signed = progression.getStep() > 0 ? step : -step;
        return new IntProgression(progression.getFirst(), progression.getLast(), signed);
    }

    public static IntRange until(int start, int limit) {
        // At the minimum limit, limit - 1 would wrap to Integer.MAX_VALUE, so an empty range is
        // returned instead.
        return limit <= Integer.MIN_VALUE ? new IntRange(1, 0) : new IntRange(start, limit - 1);
    }

    public static int toRoundedInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }
}
