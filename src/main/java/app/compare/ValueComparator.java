package app.compare;

/**
 * Compares the element at an index with a searched value: negative when the element is smaller,
 * zero when it matches, positive when it is greater.
 */
public interface ValueComparator {
    int compare(int index);
}
