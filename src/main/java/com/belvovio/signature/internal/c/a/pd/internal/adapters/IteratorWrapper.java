/*
 * Adapts a Java Iterator to IEnumerator2 by forwarding next, hasNext and remove; reset is not
 * supported, and dispose drops the inner iterator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.adapters;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

import java.util.Iterator;

public class IteratorWrapper<E> implements IEnumerator2<E> {

    private Iterator<E> inner;

    public IteratorWrapper(Iterator<E> iterator) {
        this.inner = iterator;
    }

    @Override
    public E next() {
       return inner.next();
    }

    @Override
    public boolean hasNext() {
        return inner.hasNext();
    }

    @Override
    public void reset() {
        throw new UnsupportedOperationException("reset");
    }

    @Override
    public void dispose() {

        // Once the reference is cleared, next, hasNext and remove throw NullPointerException, so
        // the wrapper must not be used after dispose.
        this.inner = null;

        DisposeHelper.markDisposed(this);
    }

    @Override
    public void remove() {
        inner.remove();
    }
}
