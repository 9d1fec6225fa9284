/*
 * Yields the integers start through start + count - 1, exposing one object as its own collection,
 * sequence and iterator, so every view shares the same position.
 */
package com.belvovio.signature.internal.c.a.a.g.iteration;

import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;

import java.util.Iterator;

public class IntRangeIterator implements Collection2<Integer>, Enumerator {
    private final int start;
    private final int count;
    private int current;

    public IntRangeIterator(int start, int count) {
        this.start = start;
        this.count = count;
        reset();
    }

    public final Integer getCurrent() {
        return current;
    }

    @Override
    public final boolean hasNext() {
        // hasNext advances current itself and next only reads it, so each hasNext call consumes a
        // value; with start 3 and count 2 it yields 3, then 4, then returns false, and a count of
        // 0 or less returns false at once.
        if (current >= start + count - 1) {
            return false;
        }
        current += 1;
        return true;
    }

    public final void reset() {
        current = start - 1;
    }

    @Override
    public final Enumerator<Integer> getCursor() {
        return this;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Enumerable getSequence() {
        return getCursor();
    }

    @Override
    public Iterator iterator() {
        return getCursor();
    }

    @Override
    public Object next() {
        return getCurrent();
    }
}
