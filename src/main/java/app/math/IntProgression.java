/*
 * Describes an arithmetic run of ints by first value, step and a last value snapped onto the
 * step's grid, so iteration stops exactly at last; iterator passes the three values to
 * IntRangeIterator.
 */
package app.math;

import java.util.Iterator;

/**
 * The ints first, first+step, ... up to last, where last is the final value the step reaches
 * without passing the given end.
 */
public class IntProgression implements Iterable<Integer> {
    private final int first;
    private final int last;
    private final int step;

    public IntProgression(int start, int end, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = start;
        this.last = lastElement(start, end, step);
        this.step = step;
    }

    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            // Moves end back by the gap between the residues of end and start modulo step, e.g.
            // start 1, end 9, step 3: floorMod(0 - 1, 3) = 2, so last is 7.
            return start >= end ? end : end - Math.floorMod(Math.floorMod(end, step) - Math.floorMod(start, step), step);
        }
        return start <= end ? end : end + Math.floorMod(Math.floorMod(start, -step) - Math.floorMod(end, -step), -step);
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }

    public int getStep() {
        return step;
    }

    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntRangeIterator(first, last, step);
    }
}
