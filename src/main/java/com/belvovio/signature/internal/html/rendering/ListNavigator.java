/*
 * Moves a cursor over a GenericList in both directions and can insert, replace or remove items at
 * the cursor. position is the gap before the element that next returns. lastIndex records the
 * element that next or previous returned, so that remove and set act on it. Removing an element
 * before the gap shifts position back so the cursor stays between the same neighbours.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

public class ListNavigator<T> implements RenderList<T>, ListCursor<T> {
    private GenericList<T> source;

    private int position = 0;

    /**
     * Last index, that used in {@link ListNavigator#previous()} and {@link ListNavigator#next()} methods.
     */
    private int lastIndex = -1;

    public ListNavigator(GenericList<T> source) {
        this.source = source;
    }

    public ListNavigator(GenericList<T> source, int position) {
        this.source = source;
        this.position = position;
    }

    @Override
    public void remove() {
        // Throws when no element has been returned since the last remove.
        if (lastIndex >= 0) {
            source.removeAt(lastIndex);
            // After next returns index 2, position is 3. Removing index 2 shifts later items down,
            // so position drops to 2.
            if (lastIndex < position) position--;
            lastIndex = -1;
        } else throw new InvalidOperationException2();
    }

    @Override
    public void set(T t) {
        // Replaces the element that the last next or previous call returned.
        source.set_Item(lastIndex, t);
    }

    @Override
    public void add(T t) {
        // The new item goes into the gap and position steps past it, so a following next returns
        // the element that was already there.
        source.insertItem(position++, t);
    }

    @Override
    public boolean hasNext() {
        return source != null && position < source.size();
    }

    @Override
    public T next() {
        if (position < source.size()) {
            lastIndex = position;
            return source.get_Item(position++);
        }
        throw new InvalidOperationException2();
    }

    @Override
    public boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public T previous() {
        if (position > 0) {
            lastIndex = position - 1;
            return source.get_Item(--position);
        }
        throw new InvalidOperationException2();
    }

    @Override
    public int nextIndex() {
        return position;
    }

    @Override
    public int previousIndex() {
        return position - 1;
    }
}
