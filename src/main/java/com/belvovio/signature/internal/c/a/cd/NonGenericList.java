/*
 * Adapts a Generic.List to IndexedCollection by forwarding each call to the wrapped list.
 */
package com.belvovio.signature.internal.c.a.cd;

import com.belvovio.signature.internal.c.a.cd.internal.collections.CollectionIterator;
import com.belvovio.signature.internal.c.a.cd.internal.collections.IndexedCollection;

public class NonGenericList implements IndexedCollection {
    /**
     * Holds the caller's list by reference, so changes made through either side are seen by both.
     */
    protected final com.belvovio.signature.internal.c.a.cd.system.collections.Generic.List list;

    public NonGenericList(com.belvovio.signature.internal.c.a.cd.system.collections.Generic.List list) {
        this.list = list;
    }

    /**
     * Returns the size after adding, not the item's index: the first item added to an empty list
     * yields 1.
     */
    @Override
    public int addItem(Object item) {
        list.add(item);
        return list.size();
    }

    @Override
    public Object get_Item(int index) {
        return list.get_Item(index);
    }

    @Override
    public void copyTo(com.belvovio.signature.internal.c.a.cd.internal.common.ArrayHelper array, int index) {
        list.copyTo(array, index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Object getSyncRoot() {
        return list.getSyncRoot();
    }

    @Override
    public CollectionIterator iterator() {
        return list.iterator();
    }
}
