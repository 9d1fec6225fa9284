/*
 * Takes a snapshot of a collection's items and then walks that snapshot forward one item at a
 * time. The constructor drains the collection's iterator into a private list, so later changes to
 * the collection are not seen. hasNext and next then share a single position cursor over that
 * list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enumeration;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

import java.util.Iterator;

public class GenericListEnumerator<T> implements ItemEnumerator {
    private IGenericList<T> items = new GenericList<T>();
    /**
     * -1 means nothing has been returned yet; next pre-increments, so the first call returns index
     * 0.
     */
    private int position = -1;

    public GenericListEnumerator(ICollection2<T> collection) {
        Iterator<T> enumerator = collection.iterator();
        try {
            while (enumerator.hasNext()) {
                T current = enumerator.next();
                items.addItem(current);
            }
        } finally {
            // Runs even when iteration throws, so a disposable iterator is released either way.
            if (TypeConverter.isInstanceOf(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
    }

    @Override
    public boolean hasNext() {
        if (items.size() == 0) {
            {
                return false;
            }
        } else {
            // With 3 items and position 2, the test 3 < 3 is false, so the walk ends.
            return ((position + 1) < items.size());
        }
    }

    @Override
    public Object next() {
        if (hasNext()) {
            return items.get_Item(++position);
        } else {
            // Raised once the snapshot is exhausted, rather than returning null.
            throw new InvalidOperationException2();
        }
    }

    @Override
    public void remove() {
        throw new NotSupportedException3();
    }
}
