/*
 * Copies every item of a collection into a private list when constructed, then hands the items out
 * one at a time by index; items added to or removed from the collection afterwards are not seen.
 */
package com.belvovio.signature.internal.c.a.s.internal.enumerators;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class CollectionEnumerator implements Enumerator {
    private List<Object> items = new List<>();
    /**
     * Index of the last item returned; it is -1 before the first next call, so the first next
     * returns index 0.
     */
    private int position = -1;

    public CollectionEnumerator(IGenericCollection collection) {
        Iterator iterator = collection.iterator();

        try {
            while (iterator.hasNext()) {
                Object item = iterator.next();
                this.items.addItem(item);
            }

        } finally {
            // Runs even if iteration throws, and releases the iterator only when it is also
            // IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }
    }

    /**
     * Only peeks: it reports whether an item remains past position without moving, so repeated
     * calls give the same answer and next does the advancing.
     */
    @Override
    public final boolean moveNext() {
        if (this.items.size() == 0) {
            return false;
        } else {
            return this.position + 1 < this.items.size();
        }
    }

    /**
     * With three items, next returns indices 0, 1 and 2, and a fourth call throws.
     */
    @Override
    public final Object next() {
        if (this.moveNext()) {
            ++this.position;
            return this.items.get_Item(this.position);
        } else {
            throw new InvalidOperationException();
        }
    }
}
