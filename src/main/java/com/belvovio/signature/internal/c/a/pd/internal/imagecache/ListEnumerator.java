/*
 * Walks a GenericList forwards and backwards with a cursor, index, that sits between elements:
 * next returns the element at index and advances, previous steps back and returns that element.
 * lastIndex remembers the element last returned so remove and set can act on it, and is -1 when
 * there is none.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ListEnumerator<T> implements Enumerator<T>, ItemIterator<T> {
    private GenericList<T> list;
    private int index;
    private int lastIndex = -1;

    public ListEnumerator(GenericList<T> list) {
        this.index = 0;
        this.list = list;
    }

    /**
     * Starts the cursor at index, so the first next returns that element.
     */
    public ListEnumerator(GenericList<T> list, int index) {
        this.index = 0;
        this.list = list;
        this.index = index;
    }

    /**
     * Removes the element last returned by next or previous. After next, index steps back so the
     * element after it is not skipped.
     */
    public void remove() {
        if (this.lastIndex >= 0) {
            this.list.removeAt(this.lastIndex);
            // Example: next at index 2 leaves the cursor at 3, and removing item 2 moves it to 2.
            // After previous, lastIndex equals index, so the cursor already points at the element
            // that slides into the removed slot.
            if (this.lastIndex < this.index) this.index -= 1;
            this.lastIndex = -1;
        } else {
            throw new InvalidOperationException2();
        }
    }

    @Override
    public void set(T v) {
        // Replaces the element just returned by next or previous.
        this.list.set_Item(this.lastIndex, v);
    }

    @Override
    public void insert(T v) {
        // The new element goes in at the cursor, which then moves past it, so the following next
        // returns the element that was next before.
        this.list.insertItem(this.index++, v);
    }

    public boolean hasNext() {
        return this.list != null && this.index < this.list.size();
    }

    public T next() {

        if (this.index < this.list.size()) {
            this.lastIndex = this.index;
            final T tempVar = this.list.get_Item(this.index++);
            return tempVar;
        } else {
            throw new InvalidOperationException2();
        }
    }

    public boolean hasPrevious() {
        return this.index > 0;
    }

    public T previous() {

        if (this.index > 0) {
            this.lastIndex = this.index - 1;
            final T tempVar = this.list.get_Item(--this.index);
            return tempVar;
        } else {
            throw new InvalidOperationException2();
        }
    }

    public int getPosition() {
        return this.index;
    }

    public int getPreviousIndex() {
        return (this.index - 1);
    }
}
