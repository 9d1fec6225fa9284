/*
 * Wraps a private ItemList2 of DwfTag and forwards size, indexing, insertion, removal and copying
 * to it. The Object-based overrides that ItemList requires narrow their argument to DwfTag and
 * reuse the typed method, so each operation has a single real implementation. A null argument
 * passes the cast unchanged, and what happens next depends on ItemList2.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.impl;

import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfTag;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfTagCollection;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

/**
 * The class declares no constructor, so the implicit one shares the class's package access and tag
 * lists can only be built within this package, as DwfContent does.
 */
class DwfTagList implements DwfTagCollection {
    private final ItemList2<DwfTag> items = new ItemList2<DwfTag>();

    @Override
    public final int size() {
        return items.size();
    }

    public final DwfTag getItem(int index) {
        return items.get_Item(index);
    }

    public final void setItem(int index, DwfTag value) {
        items.set_Item(index, value);
    }

    @Override
    public final Enumerator<DwfTag> getEnumerator() {
        return items.getListEnumerator();
    }

    public final void add(DwfTag item) {
        items.addItem(item);
    }

    @Override
    public final void clear() {
        items.clear();
    }

    public final void copyTo(DwfTag[] array, int arrayIndex) {
        items.copyToTArray(array, arrayIndex);
    }

    public final boolean remove(DwfTag item) {
        return items.removeItem(item);
    }

    public final int indexOf(DwfTag item) {
        return items.indexOf(item);
    }

    public final void insert(int index, DwfTag item) {
        items.insertItem(index, item);
    }

    @Override
    public final void removeAt(int index) {
        items.removeAt(index);
    }

    @Override
    public void set_Item(int index, Object value) {
        setItem(index, (DwfTag) value);
    }

    @Override
    public Object get_Item(int index) {
        return getItem(index);
    }

    @Override
    public void insertItem(int index, Object item) {
        insert(index, (DwfTag) item);
    }

    @Override
    public int indexOfItem(Object item) {
        return indexOf((DwfTag) item);
    }

    @Override
    public boolean removeItem(Object item) {
        return remove((DwfTag) item);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        // The array cast succeeds only when the runtime type is DwfTag[] or a subtype; passing an
        // Object[] throws ClassCastException.
        copyTo((DwfTag[]) array, arrayIndex);
    }

    @Override
    public void addItem(Object item) {
        add((DwfTag) item);
    }

    @Override
    public Enumerable getRawEnumerator() {
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }
}
