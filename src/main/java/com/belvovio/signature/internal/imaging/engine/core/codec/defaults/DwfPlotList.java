/*
 * Wraps an ItemList2 of DwfPlotItem behind the DwfPlotCollection interface. The typed methods such
 * as add, getItem, insert and remove pass their arguments straight to the list. The Object-typed
 * overrides cast their argument to DwfPlotItem and call the matching typed method, so a non-null
 * argument of another type fails with ClassCastException before it reaches the list. The
 * enumerator from getEnumerator is also what asEnumerable and iterator return, so all three walk
 * the same list.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.defaults;

import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfPlotCollection;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.DwfPlotItem;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;

import java.util.Iterator;

public class DwfPlotList implements DwfPlotCollection {

    /**
     * This list is the only state, and every method reads or changes it, so the wrapper keeps no
     * count or index of its own.
     */
    private final ItemList2<DwfPlotItem> items = new ItemList2<DwfPlotItem>();

    @Override
    public final int size() {
        return this.items.size();
    }

    /**
     * Index checking and out-of-range behavior come from ItemList2.get_Item, because this method
     * adds no checks of its own.
     */
    public final DwfPlotItem getItem(int i) {
        return this.items.get_Item(i);
    }

    public final void setItem(int i, DwfPlotItem value) {
        this.items.set_Item(i, value);
    }

    @Override
    public final Enumerator<DwfPlotItem> getEnumerator() {
        return this.items.getEnumerator();
    }

    public final void add(DwfPlotItem item) {
        this.items.addItem(item);
    }

    @Override
    public final void clear() {
        this.items.clear();
    }

    /**
     * Copying starts at startIndex in the target array, and bounds handling is left to
     * ItemList2.copyToTArray.
     */
    public final void copyTo(DwfPlotItem[] array, int startIndex) {
        this.items.copyToTArray(array, startIndex);
    }

    public final boolean remove(DwfPlotItem item) {
        return this.items.removeItem(item);
    }

    public final int indexOf(DwfPlotItem item) {
        return this.items.indexOf(item);
    }

    public final void insert(int index, DwfPlotItem item) {
        this.items.insertItem(index, item);
    }

    @Override
    public final void removeAt(int index) {
        this.items.removeAt(index);
    }

    /**
     * The value is cast before it is delegated. A null value passes the cast and reaches setItem
     * as null.
     */
    @Override
    public void set_Item(int index, Object value) {
        setItem(index, (DwfPlotItem) value);
    }

    @Override
    public Object get_Item(int index) {
        return this.getItem(index);
    }

    @Override
    public void insertItem(int index, Object item) {
        this.insert(index, (DwfPlotItem) item);
    }

    @Override
    public int indexOfItem(Object item) {
        return this.indexOf((DwfPlotItem) item);
    }

    @Override
    public boolean removeItem(Object item) {
        return this.remove((DwfPlotItem) item);
    }

    /**
     * The array's runtime type must be DwfPlotItem[] or a subtype. For example, an array created
     * as new Object[3] fails this cast even when every slot holds a DwfPlotItem.
     */
    @Override
    public void copyToTArray(Object[] array, int startIndex) {
        this.copyTo((DwfPlotItem[]) array, startIndex);
    }

    @Override
    public void addItem(Object item) {
        this.add((DwfPlotItem) item);
    }

    @Override
    public Enumerable asEnumerable() {
        return this.getEnumerator();
    }

    /**
     * Java-style iteration uses the same enumerator that getEnumerator returns.
     */
    @Override
    public Iterator iterator() {
        return this.getEnumerator();
    }
}
