/*
 * Presents a source sequence as a sequence of another element type. Each iterator() call asks the
 * source for a fresh enumerator and wraps it in a ConvertingEnumerator with the stored converter,
 * so nothing is converted until elements are read.
 */
package com.belvovio.signature.internal.c.a.s.internal.functional;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public class ConvertingEnumerable<TIn, TOut> implements IGenericEnumerable<TOut> {
    public final IGenericEnumerable<TIn> enumerable;
    private final AsyncFunction<TIn, TOut> converter;

    public ConvertingEnumerable(IGenericEnumerable<TIn> enumerable) {
        if (enumerable == null) {
            throw new ArgumentNullException("enumerable");
        }

        this.enumerable = enumerable;
        // With no converter, elements pass through unchanged and are only cast to TOut when they
        // are read.
        this.converter = null;
    }

    public ConvertingEnumerable(IGenericEnumerable<TIn> enumerable, AsyncFunction<TIn, TOut> converter) {
        if (enumerable == null) {
            throw new ArgumentNullException("enumerable");
        }

        this.enumerable = enumerable;
        this.converter = converter;
    }

    @Override
    public final IGenericEnumerator<TOut> iterator() {
        return new ConvertingEnumerator<TIn, TOut>(enumerable.iterator(), converter);
    }
}
