/*
 * Flattens a sequence of sequences. Each source element is passed to a selector that returns an
 * iterable, and that iterable's elements are produced in order before the next source element is
 * taken. hasNext drives all progress: it opens an inner iterator when none is open and disposes it
 * once it is exhausted. next must follow a true hasNext; with no inner iterator open it throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iterators;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.functions.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;

public class SelectManyIterator<TSource, TResult> implements ResettableIterator<TResult>, ResettableIterable<TResult> {

    private final Functions.ImageFilter<TSource, ResettableIterable<TResult>> selector;
    private final ResettableIterator<TSource> source;

    /**
     * The inner iterator for the current source element; it is null before the first element and
     * between elements.
     */
    private ResettableIterator<TResult> current;

    public SelectManyIterator(ResettableIterable<TSource> array, Functions.ImageFilter<TSource, ResettableIterable<TResult>> selector) {
        this.selector = selector;
        this.source = array.iterator();
    }

    @Override
    public final TResult next() {
        if (this.current == null) {
            throw new IndexOutOfRangeException("current enumerator is out of range.");
        }

        return this.current.next();
    }

    @Override
    public final boolean hasNext() {
        if (this.current == null) {
            if (!this.source.hasNext()) {
                return false;
            }
            this.current = this.selector.apply(this.source.next()).iterator();
        }

        if (this.current.hasNext()) {
            return true;
        }

        this.current.dispose();
        this.current = null;
        // The recursion moves on to the next source element, so each empty inner sequence in a row
        // adds one stack frame.
        return this.hasNext();
    }

    @Override
    public final void reset() {
        this.source.reset();
        // The open inner iterator is disposed and dropped, so the next hasNext applies the
        // selector again from the rewound source.
        if (this.current != null) {
            this.current.dispose();
            this.current = null;
        }
    }

    @Override
    public final ResettableIterator<TResult> iterator() {
        return this;
    }

    @Override
    public final void dispose() {
        this.source.dispose();
        if (this.current != null) {
            this.current.dispose();
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
