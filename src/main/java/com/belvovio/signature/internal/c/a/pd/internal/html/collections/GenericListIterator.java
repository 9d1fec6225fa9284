/*
 * Enumerates an indexed list by counting a position down from its size, with hasNext moving the
 * position and next reading the item there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.collections;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

// Walks the list from its last item to its first.
public class GenericListIterator<T> implements IEnumerator<T> {
    private IGenericList<T> list;
    private int remaining = 0;


    public GenericListIterator(IGenericList<T> list) {
        this.list = list;
        this.remaining = list.size();
    }


    @Override
    public void dispose() {
        // After this, reset cannot be used, because it reads the list's size.
        list = null;
    }


    @Override
    public boolean hasNext() {
        if (remaining > 0) {
            // Decrementing here means next reads index remaining: for size 3 the calls yield items
            // 2, 1 and 0, then hasNext returns false.
            remaining -= 1;
            return true;
        }
        return false;
    }


    @Override
    public void reset() {
        remaining = list.size();
    }

    @Override
    public T next() {
        // Calling this before the first hasNext reads index size, one past the end.
        return list.get_Item(remaining);
    }

    public int getRemaining() {
        return remaining;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
