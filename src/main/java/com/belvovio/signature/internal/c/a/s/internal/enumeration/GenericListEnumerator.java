/*
 * Hands out list items through a cursor that hasNext lowers and next reads. Reset puts the cursor
 * back at the list size, and dispose drops the list reference, after which reset and next have no
 * list to read.
 */
package com.belvovio.signature.internal.c.a.s.internal.enumeration;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;

// Walks the list from the last item to the first.
public class GenericListEnumerator<T> implements IGenericEnumerator<T>
{
    private IGenericList<T> list;
    /**
     * Cursor position; it starts at the size, one past the last item, so the first hasNext lands
     * on the last index.
     */
    private int index;
    
    public GenericListEnumerator(final IGenericList<T> list) {
        this.list = list;
        this.index = list.size();
    }
    
    @Override
    public final void dispose() {
        this.list = null;
    }
    
    @Override
    public final boolean hasNext() {
        // Each call moves the cursor, so call hasNext once before each next; for a list of three,
        // indexes 2, 1 and 0 are visited.
        if (this.index > 0) {
            --this.index;
            return true;
        }
        return false;
    }
    
    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public final void reset() {
        this.index = this.list.size();
    }

    @Override
    public final T next() {
        return this.list.get_Item(this.index);
    }

    public final int getIndex() {
        return this.index;
    }
}
