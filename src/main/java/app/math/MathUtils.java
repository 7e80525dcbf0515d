/*
 * Exposes MathCore's min, max, clamp and range helpers as static methods on this class; each
 * method forwards its arguments unchanged and returns MathCore's result, so behaviour on equal,
 * NaN or out-of-order inputs is whatever MathCore does.
 */
package app.math;

import app.compare.ValueComparator;

public abstract class MathUtils extends MathCore {
    public static float max(float a, float b) {
        return MathCore.max(a, b);
    }
    public static int max(int a, int b) {
        return MathCore.max(a, b);
    }
    public static long max(long a, long b) {
        return MathCore.max(a, b);
    }
    public static float min(float a, float b) {
        return MathCore.min(a, b);
    }
    public static int min(int a, int b) {
        return MathCore.min(a, b);
    }
    public static long min(long a, long b) {
        return MathCore.min(a, b);
    }
    public static int clamp(int value, int min, int max) {
        return MathCore.clamp(value, min, max);
    }
    public static long clamp(long value, long min, long max) {
        return MathCore.clamp(value, min, max);
    }
    public static IntProgression rangeTo(int a, int b) {
        return MathCore.rangeTo(a, b);
    }
    /**
     * Passes the range and comparator straight through; what the returned int means is defined by
     * MathCore.search.
     */
    public static int search(IntRange intRange, ValueComparator comparator) {
        return MathCore.search(intRange, comparator);
    }
    public static IntProgression step(IntProgression progression, int step) {
        return MathCore.step(progression, step);
    }
    public static IntRange until(int start, int limit) {
        return MathCore.until(start, limit);
    }
}
