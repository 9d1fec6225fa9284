/*
 * Wraps an enumerator: dispose, hasNext and reset go straight to it, next converts each element as
 * it is returned, and remove always throws UnsupportedOperationException.
 */
package com.belvovio.signature.internal.c.a.s.internal.functional;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public class ConvertingEnumerator<TIn, TOut> implements IGenericEnumerator<TOut> {
    public final IGenericEnumerator<TIn> enumerator;
    private final AsyncFunction<TIn, TOut> converter;

    public ConvertingEnumerator(IGenericEnumerator<TIn> enumerator, AsyncFunction<TIn, TOut> converter) {
        if (enumerator == null) {
            throw new ArgumentNullException("enumerator");
        }

        this.enumerator = enumerator;
        this.converter = converter;
    }

    @Override
    public final void dispose() {
        enumerator.dispose();
    }

    @Override
    public final boolean hasNext() {
        return enumerator.hasNext();
    }

    @Override
    public final void reset() {
        enumerator.reset();
    }

    @Override
    public final TOut next() {
        // The converter runs once on each next call for the element just read, and its results are
        // not cached.
        if (converter != null) {
            return converter.invoke(enumerator.next());
        }

        // With a null converter the element goes out through an unchecked cast, so a mismatched
        // TOut surfaces only where the caller uses the value.
        return (TOut) enumerator.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
