/*
 * Enumerates a segment's items in order. hasNext advances the position and reports whether it is
 * still inside the window; next reads the item at that position. So each next must follow a
 * hasNext that returned true, and reset moves back to before the first item.
 */
package com.belvovio.signature.internal.c.a.i.internal.interpreter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerator;

public class ArraySegmentEnumerator<T> implements IGenericEnumerator<T> {
    private final ArraySegment<T> segment;
    /**
     * A value of -1 means before the first item, so the first hasNext moves to index 0.
     */
    private int index;

    public ArraySegmentEnumerator(ArraySegment<T> subArray) {
        if (subArray == null) {
            throw new ArgumentNullException("subArray");
        }
        this.segment = subArray;
        reset();
    }

    // IGenericEnumerator implementation
    @Override
    public final T next() {
        // Does not advance. Outside the window, the segment's get throws IndexOutOfRangeException.
        return this.segment.get(index);
    }
    @Override
    public final boolean hasNext() {
        // Each call moves forward, so two hasNext calls without a next in between skip an item.
        index++;
        return index < this.segment.getLength();
    }
    @Override
    public final void reset() {
        index = -1;
    }
    @Override
    public final void dispose() {
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
