/*
 * Keeps DwfPart entries in a private ItemList2 that it fully wraps. Typed members such as add,
 * insert, indexOf and copyTo pass straight through to the backing list. The untyped ItemList
 * overrides cast each Object to DwfPart before calling them, so a wrong element type fails at the
 * cast with ClassCastException rather than inside the backing list. DwfContent creates one of
 * these for its parts.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.impl;

import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfPart;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfPartCollection;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class DwfPartList implements DwfPartCollection {
    private final ItemList2<DwfPart> items = new ItemList2<DwfPart>();

    /**
     * The constructor has package access, which limits creation to classes in this package such as
     * DwfContent.
     */
    DwfPartList() {
    }

    @Override
    public final int size() {
        return items.size();
    }

    public final DwfPart getItem(int index) {
        return items.get_Item(index);
    }

    public final void setItem(int index, DwfPart value) {
        items.set_Item(index, value);
    }

    @Override
    public final Enumerator<DwfPart> getEnumerator() {
        return items.getListEnumerator();
    }

    public final void add(DwfPart item) {
        items.addItem(item);
    }

    @Override
    public final void clear() {
        items.clear();
    }

    public final void copyTo(DwfPart[] array, int arrayIndex) {
        items.copyToTArray(array, arrayIndex);
    }

    public final boolean remove(DwfPart item) {
        return items.removeItem(item);
    }

    public final int indexOf(DwfPart item) {
        return items.indexOf(item);
    }

    public final void insert(int index, DwfPart item) {
        items.insertItem(index, item);
    }

    @Override
    public final void removeAt(int index) {
        items.removeAt(index);
    }

    @Override
    public void set_Item(int index, Object value) {
        setItem(index, (DwfPart) value);
    }

    @Override
    public Object get_Item(int index) {
        return getItem(index);
    }

    @Override
    public void insertItem(int index, Object item) {
        insert(index, (DwfPart) item);
    }

    @Override
    public int indexOfItem(Object item) {
        return indexOf((DwfPart) item);
    }

    @Override
    public boolean removeItem(Object item) {
        return remove((DwfPart) item);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        // Casting the whole array means its runtime component type must be DwfPart or a subtype; a
        // plain Object[] throws ClassCastException before any copying happens.
        copyTo((DwfPart[]) array, arrayIndex);
    }

    @Override
    public void addItem(Object item) {
        add((DwfPart) item);
    }

    /**
     * Raw and Iterator access both go through getEnumerator, so all three views walk the items in
     * the same order.
     */
    @Override
    public Enumerable getRawEnumerator() {
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }
}
