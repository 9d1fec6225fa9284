/*
 * Adapts a generic list of ListEntry items to the AdCollection contract. Typed methods such as
 * append, getAt and insertAt delegate straight to the private list. The Object-taking overrides
 * cast their argument to ListEntry and forward to those typed methods, so both entry points act on
 * the same storage.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class AdList implements AdCollection {
    /**
     * The only state: every member reads or changes this list, and callers reach its contents only
     * through these methods and the iterator.
     */
    private final List<ListEntry> items = new List<ListEntry>();

    public AdList() {}

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final boolean isReadOnly() {
        // Always false, so callers may add, replace and remove entries through any of the mutating
        // methods.
        return false;
    }

    public final void append(ListEntry item) {
        items.addItem(item);
    }

    @Override
    public final void clear() {
        items.clear();
    }

    public final boolean contains(ListEntry item) {
        return items.containsItem(item);
    }

    public final void copyTo(ListEntry[] array, int index) {
        items.copyToTArray(array, index);
    }

    public final boolean remove(ListEntry item) {
        return items.removeItem(item);
    }

    @Override
    public final IGenericEnumerator<ListEntry> iterator() {
        return items.iterator();
    }

    public final ListEntry getAt(int index) {
        return items.get_Item(index);
    }

    public final void setAt(int index, ListEntry value) {
        items.set_Item(index, value);
    }

    public final int indexOf(ListEntry item) {
        return items.indexOf(item);
    }

    public final void insertAt(int index, ListEntry item) {
        items.insertItem(index, item);
    }

    @Override
    public final void removeAt(int index) {
        items.removeAt(index);
    }

    /**
     * The Object-taking overrides below use plain Java casts, so a non-null value that is not a
     * ListEntry throws ClassCastException instead of being ignored.
     */
    @Override
    public void set_Item(int i, Object value) {
        setAt(i, (ListEntry) value);
    }

    @Override
    public Object get_Item(int i) {
        return getAt(i);
    }

    @Override
    public void insertItem(int i, Object item) {
        insertAt(i, (ListEntry) item);
    }

    @Override
    public int indexOfItem(Object item) {
        return indexOf((ListEntry) item);
    }

    @Override
    public boolean removeItem(Object item) {
        return remove((ListEntry) item);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        // The array must have been created as ListEntry[] or a subtype; an array made as new
        // Object[n] fails this cast even if it holds only entries.
        copyTo((ListEntry[]) array, arrayIndex);
    }

    @Override
    public boolean containsItem(Object item) {
        return contains((ListEntry) item);
    }

    @Override
    public void addItem(Object item) {
        append((ListEntry) item);
    }
}
