/*
 * Filters a source iterator with a predicate. The filtering happens in hasNext, which consumes
 * source elements until one passes. next then calls source.next() again, so it depends on a source
 * whose next returns the element it last moved to, as RangeIterator's does.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iterators;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.functions.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;

public class WhereIterator<T> implements ResettableIterator<T>, ResettableIterable<T> {

    private final Functions.ImageFilter<T, Boolean> predicate;
    private final ResettableIterator<T> source;

    public WhereIterator(ResettableIterable<T> array, Functions.ImageFilter<T, Boolean> predicate) {
        this.predicate = predicate;
        this.source = array.iterator();
    }

    @Override
    public final T next() {
        return this.source.next();
    }

    @Override
    public final boolean hasNext() {
        // For example, over a range 1..4 with an even-number predicate, hasNext passes 1 and stops
        // at 2, so next returns 2. Calling hasNext twice without next would move on past 2.
        while (this.source.hasNext()) {
            if (this.predicate.apply(this.source.next())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void reset() {
        this.source.reset();
    }

    @Override
    public final ResettableIterator<T> iterator() {
        return this;
    }

    @Override
    public final void dispose() {
        this.source.dispose();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
