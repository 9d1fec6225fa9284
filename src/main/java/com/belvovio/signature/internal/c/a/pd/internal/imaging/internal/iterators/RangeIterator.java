/*
 * Yields count consecutive integers beginning at start. hasNext does the advancing, and next only
 * returns the current value. iterator() returns this object, so every caller shares one position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iterators;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;

public class RangeIterator implements ResettableIterator, ResettableIterable<Integer> {

    //지작 인티거
    private final int start;
    // 카운트
    private final int count;

    private int current;

    public RangeIterator(int start, int count) {
        this.start = start;
        this.count = count;
        this.reset();
    }

    public final Integer getCurrent() {
        return this.current;
    }


    @Override
    public final boolean hasNext() {
        // current begins at start-1. For example, start 5 and count 3 yield 5, 6 and 7, and then
        // hasNext returns false. A count of 0 or less yields nothing.
        if (this.current >= this.start + this.count - 1) {
            return false;
        }
        this.current++;
        return true;
    }

    @Override
    public final void reset() {
        this.current = this.start - 1;
    }

    @Override
    public final ResettableIterator<Integer> iterator() {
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
    public Object next() {
        return this.getCurrent();
    }
}
