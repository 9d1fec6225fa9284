/*
 * Keeps a list of TextFont items with a capacity, by default 100, and exposes them through a
 * read-only list wrapper.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

final class HistoryBuffer {
    private final int capacity;
    private final List<TextFont> items;

    public HistoryBuffer() {
        items = new List<TextFont>();
        capacity = 100;
    }

    public HistoryBuffer(int capacity) {
        items = new List<TextFont>();
        this.capacity = capacity;
    }

    public final void clear() {
        items.clear();
    }

    public final void add(TextFont item) {
        items.addItem(item);
    }

    public final com.belvovio.signature.internal.c.a.s.internal.cssparse.ReadOnlyList<TextFont> getItems() {
        return new com.belvovio.signature.internal.c.a.s.internal.cssparse.ReadOnlyList<TextFont>(TextFont.class, items);
    }

    /**
     * Removes only the oldest item, at index 0, on each call, and add never calls it: with
     * capacity 100 and 102 items, one call leaves 101.
     */
    public final void trimToCapacity() {
        if (items.size() > capacity) {
            items.removeAt(0);
        }
    }
}
