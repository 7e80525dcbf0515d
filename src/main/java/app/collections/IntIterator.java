package app.collections;

import java.util.Iterator;

/**
 * An iterator over primitive ints; next() boxes what nextInt() yields.
 */
public abstract class IntIterator implements Iterator<Integer> {
    public abstract int nextInt();

    @Override
    public final Integer next() {
        return nextInt();
    }
}
