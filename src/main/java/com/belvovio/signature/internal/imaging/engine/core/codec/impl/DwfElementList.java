/*
 * Holds DwfElement items in a private ItemList2 and forwards every operation to it. The typed
 * methods (getItem, add, remove and the rest) do the real work. The Object-typed overrides that
 * ItemList requires cast their argument to DwfElement and call the matching typed method, so
 * passing anything other than a DwfElement raises ClassCastException. The enumerator, raw
 * enumerator and iterator all come from the backing list's enumerator.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.impl;

import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfElement;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfElementCollection;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class DwfElementList implements DwfElementCollection {
    private final ItemList2<DwfElement> items = new ItemList2<DwfElement>();

    /**
     * Package-private constructor, so only code in this package, such as DwfContent, can create an
     * element list.
     */
    DwfElementList() {
    }

    @Override
    public final int size() {
        return items.size();
    }

    public final DwfElement getItem(int index) {
        return items.get_Item(index);
    }

    public final void setItem(int index, DwfElement value) {
        items.set_Item(index, value);
    }

    @Override
    public final Enumerator<DwfElement> getEnumerator() {
        return items.getListEnumerator();
    }

    public final void add(DwfElement item) {
        items.addItem(item);
    }

    @Override
    public final void clear() {
        items.clear();
    }

    public final void copyTo(DwfElement[] array, int arrayIndex) {
        items.copyToTArray(array, arrayIndex);
    }

    public final boolean remove(DwfElement item) {
        return items.removeItem(item);
    }

    public final int indexOf(DwfElement item) {
        return items.indexOf(item);
    }

    public final void insert(int index, DwfElement item) {
        items.insertItem(index, item);
    }

    @Override
    public final void removeAt(int index) {
        items.removeAt(index);
    }

    @Override
    public void set_Item(int index, Object value) {
        setItem(index, (DwfElement) value);
    }

    @Override
    public Object get_Item(int index) {
        return getItem(index);
    }

    @Override
    public void insertItem(int index, Object item) {
        insert(index, (DwfElement) item);
    }

    @Override
    public int indexOfItem(Object item) {
        return indexOf((DwfElement) item);
    }

    @Override
    public boolean removeItem(Object item) {
        return remove((DwfElement) item);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        // The cast requires the array's runtime type to be DwfElement[] or a subtype; a plain
        // Object[] fails with ClassCastException even when it is empty.
        copyTo((DwfElement[]) array, arrayIndex);
    }

    @Override
    public void addItem(Object item) {
        add((DwfElement) item);
    }

    /**
     * The raw and Iterator views both return the typed enumerator from getEnumerator, so all three
     * traverse the list the same way.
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
