/*
 * Lazily maps each element of a source iterator through a selector, once per next call. hasNext,
 * reset and dispose go straight to the source. iterator() returns this object, so all callers
 * share one position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iterators;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.functions.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;

public class SelectIterator<TSource, TResult> implements ResettableIterator<TResult>, ResettableIterable<TResult> {

    private final Functions.ImageFilter<TSource, TResult> selector;
    private final ResettableIterator<TSource> source;

    public SelectIterator(ResettableIterable<TSource> array, Functions.ImageFilter<TSource, TResult> selector) {
        this.selector = selector;
        // The source iterator is taken once at construction, so reset rewinds that same iterator
        // instead of asking the iterable again.
        this.source = array.iterator();
    }

    @Override
    public final TResult next() {
        // Nothing is cached, so calling next twice without hasNext runs the selector again on
        // whatever the source returns.
        return this.selector.apply(this.source.next());
    }

    @Override
    public final boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public final void reset() {
        this.source.reset();
    }

    @Override
    public final ResettableIterator<TResult> iterator() {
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
