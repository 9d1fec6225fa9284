/*
 * Exposes a list-like collection whose overridden mutators throw UnsupportedOperationException,
 * while reads delegate to an internal IGenericList. Package code fills it through appendItem,
 * either into the default empty List or into a list handed to the constructor. toList converts a
 * fresh List built by copyList rather than the backing items.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.api.tasks.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.core.api.tasks.private_.Collections.Generic.List;

import java.util.Iterator;

public abstract class ReadOnlyCollectionBase<T> extends BaseCollection<T> {

    /**
     * Starts as an empty List; the second constructor replaces it with the caller's list by
     * assignment, so that list is shared, and appendItem writes into it.
     */
    private IGenericList<T> items = new List<T>();

    ReadOnlyCollectionBase() {
    }

    ReadOnlyCollectionBase(IGenericList<T> items) {
        this.items = items;
    }

    /**
     * Package code adds items through this method, since every public add overload throws.
     */
    final void appendItem(T item) {
        items.addItem(item);
    }

    @Override
    public final boolean add(T item) {
        throw new java.lang.UnsupportedOperationException(
                StringDecoder.decode(new byte[]{}));
    }

    @Override
    public final void clear() {
        throw new java.lang.UnsupportedOperationException(
                StringDecoder.decode(new byte[]{}));
    }

    @Override
    public final boolean contains(Object item) {
        // The unchecked cast lets an object of any type through, so the match is decided by
        // IGenericList.containsItem.
        return items.containsItem((T) item);
    }

    @Override
    final void copyTo(T[] array, int index) {
        items.copyToTArray(array, index);
    }

    @Override
    public final T get(int index) {
        return items.getItem(index);
    }

    @Override
    public final int indexOf(Object item) {
        return items.indexOfItem((T) item);
    }

    @Override
    public final void add(int index, T item) {
        throw new java.lang.UnsupportedOperationException(
                StringDecoder.decode(new byte[]{}));
    }

    @Override
    public final boolean isReadOnly() {
        return true;
    }

    @Override
    public final Iterator<T> iterator() {
        return items.iterator();
    }

    @Override
    public final boolean remove(Object item) {
        throw new java.lang.UnsupportedOperationException(
                StringDecoder.decode(new byte[]{}));
    }

    @Override
    public final T remove(int index) {
        throw new java.lang.UnsupportedOperationException(
                StringDecoder.decode(new byte[]{}));
    }

    @Override
    public final T set(int index, T value) {
        throw new java.lang.UnsupportedOperationException(
                StringDecoder.decode(new byte[]{}));
    }

    @Override
    public final int size() {
        return items.size();
    }

    public final java.util.List<T> toList() {
        // Converts the result of copyList, a new List built from items, instead of items itself.
        return List.toJavaList(copyList());
    }

    List<T> copyList() {
        return new List<T>(items);
    }

    /**
     * BaseCollection's index lookup goes through get, so both share the bounds behavior of
     * getItem.
     */
    @Override
    T getItemAt(int index) {
        return get(index);
    }

}
