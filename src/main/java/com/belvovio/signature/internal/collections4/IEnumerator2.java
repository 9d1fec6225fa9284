package com.belvovio.signature.internal.collections4;

/**
 * Supports a simple iteration over a non-generic collection.
 */
public interface IEnumerator2<T> extends java.util.Iterator<T> {
    /**
     * Gets the current element in the collection.
     *
     * @return The current element in the collection.
     */
    T next();

    /**
     * Advances the enumerator to the next element of the collection.
     *
     * @return true if the enumerator was successfully advanced to the next element; false if the enumerator has passed the end of the collection.
     * @throws InvalidOperationException2 The collection was modified after the enumerator was created.
     */
    boolean hasNext();

    /**
     * Sets the enumerator to its initial position, which is before the first element in the collection.
     */
    void reset();
}
