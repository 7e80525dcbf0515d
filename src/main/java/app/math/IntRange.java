package app.math;

/**
 * The ints from first to last inclusive.
 */
public class IntRange extends IntProgression {
    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
