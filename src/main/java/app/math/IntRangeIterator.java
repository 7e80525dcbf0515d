/*
 * Yields the ints from start toward end in increments of step, as a primitive iterator; the
 * constructor decides up front whether the range is empty, and nextInt stops once the value it
 * returns equals end.
 */
package app.math;

import java.util.NoSuchElementException;

import app.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    private final int last;
    private final int step;
    private boolean hasNext;
    private int next;
    public IntRangeIterator(int start, int end, int step) {
        this.last = end;
        this.step = step;
        boolean hasNext;
        // The range is empty when start lies beyond end in the step's direction
        if (this.step > 0) {
            hasNext = start <= end;
        } else {
            hasNext = start >= end;
        }
        this.hasNext = hasNext;
        // An empty range parks next on end, so the end check in nextInt fires at once and throws.
        this.next = !this.hasNext ? end : start;
    }
    @Override
    public boolean hasNext() {
        return hasNext;
    }
    @Override
    public int nextInt() {
        int n = next;
        if (n == last) {
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            hasNext = false;
        } else {
            next = (step + n);
        }
        return n;
    }
}
