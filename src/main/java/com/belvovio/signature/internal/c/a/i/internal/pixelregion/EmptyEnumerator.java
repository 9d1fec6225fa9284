package com.belvovio.signature.internal.c.a.i.internal.pixelregion;

import com.belvovio.signature.internal.imaging.core.drawing.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.imaging.core.drawing.system.collections.Generic.IGenericEnumerator;

import java.util.NoSuchElementException;

/**
 * The empty enumerator.
 */
public class EmptyEnumerator<T> implements IGenericEnumerable<T>, IGenericEnumerator<T> {
    /**
     * Returns current element.
     *
     * @throws java.util.NoSuchElementException always, as there is no element.
     */
    public final T next() {
        // hasNext always returns false, so a loop that checks it first never reaches this throw.
        throw new NoSuchElementException("Cannot get current value from empty iterator.");
    }

    /**
     * Returns this enumerator.
     *
     * @return This iterator.
     */
    public final IGenericEnumerator<T> iterator() {
        // The same object is both enumerable and enumerator; it has no state, so every iteration
        // sees the same empty sequence.
        return this;
    }

    /**
     * Indicates whether list has next element.
     *
     * @return {@code false}.
     */
    public final boolean hasNext() {
        return false;
    }

    /**
     * Resets this enumerator.
     */
    public final void reset() {
    }

    /**
     * Disposes this enumerator.
     */
    public final void dispose() {
    }

    /**
     * Removing elements is not supported.
     *
     * @throws UnsupportedOperationException always.
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
