/*
 * Adapts an ItemList2 to the ItemCollection interface by forwarding each call to the wrapped list.
 * The adapter and the caller share the same list.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.engine.drawing.text.graphics.lists.ItemCollection;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class ItemListAdapter implements ItemCollection {
    protected final ItemList2 items;

    public ItemListAdapter(ItemList2 items) {
        this.items = items;
    }

    @Override
    public int addItem(Object item) {
        items.add(item);
        return items.size();
    }

    public void insertItem(int index, Object item) {
        items.insertItem(index, item);
    }

    @Override
    public Object get_Item(int index) {
        return items.get_Item(index);
    }

    @Override
    public void removeAt(int index) {
        items.removeAt(index);
    }

    @Override
    public void copyTo(SystemArray array, int arrayIndex) {
        items.copyTo(array, arrayIndex);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object getSyncRoot() {
        return items.getSyncRoot();
    }

    @Override
    public Enumerable getItemIterator() {
        return items.getItemIterator();
    }

    @Override
    public Iterator iterator() {
        return getItemIterator();
    }
}
