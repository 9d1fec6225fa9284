/*
 * Adapts an ItemList2 to SizedCollection by forwarding every call to it. Nothing is copied, so a
 * change made through either object is seen through the other.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.drawing.cad.core.system.collections.SizedCollection;

import java.util.Iterator;

/**
 * A collection view backed by an item list.
 */
public class ItemList
        implements SizedCollection {


    /**
     * Stored as passed without a null check, so with a null list each forwarded call throws
     * NullPointerException.
     */
    protected final ItemList2 items;

    public ItemList(ItemList2 items) {

        this.items = items;
    }

    @Override
    public int addItem(Object item) {
        this.items.add(item);
        // Returns the size after adding, not the item's index: adding to a list of 2 items returns
        // 3.
        return this.items.size();
    }

    public void clear() {
        this.items.clear();
    }

    @Override
    public Object get_Item(int index) {
        return this.items.get_Item(index);
    }

    @Override
    public void removeAt(int index) {

        this.items.removeAt(index);
    }

    @Override
    public void copyTo(SystemArray dest, int destIndex) {
        this.items.copyTo(dest, destIndex);
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public Object getSyncRoot() {
        return this.items.getSyncRoot();
    }

    @Override
    public Enumerable createEnumerator() {
        return this.items.getEnumerator();
    }

    @Override
    public Iterator iterator() {
        // Delegates to createEnumerator, so both ways of iterating walk the same enumerator.
        return this.createEnumerator();
    }
}
