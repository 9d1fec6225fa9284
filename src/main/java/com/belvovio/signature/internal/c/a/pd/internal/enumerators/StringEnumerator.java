/*
 * Adapts a CellIterator to IEnumerator2 and casts each element to String; hasNext, next and reset
 * go straight to the wrapped iterator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enumerators;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class StringEnumerator implements IEnumerator2 {
    private CellIterator inner;

    public StringEnumerator(CellIterable iterable) {
        inner = iterable.iterator();
    }

    public String nextString() {
        // A non-String element throws ClassCastException.
        return (String) inner.next();
    }

    @Override
    public boolean hasNext() {
        return inner.hasNext();
    }

    @Override
    public void reset() {
        inner.reset();
    }

    @Override
    public void dispose() {
        // Once the reference is dropped, any later hasNext, next or reset throws
        // NullPointerException.
        inner = null;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return nextString();
    }
}
