/*
 * Presents a generic list as read-only: reads and enumeration forward to the wrapped list, and
 * each method that would add, insert, remove, replace or clear throws NotSupportedException. Only
 * the reference to the wrapped list is stored, so changes made directly through that list show
 * through this view.
 */
package com.belvovio.signature.internal.ported.dotnet.runtime.internal.objectmodel;

import com.belvovio.signature.internal.ported.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.collections.Generic.IGenericList;

/**
 * The class wraps a list and makes it read-only.
 *
 * @param <T> The type of elements in the list.
 */
@SerializableAttribute
public class ReadOnlyList<T> implements IGenericList<T> {

    /**
     * Fixed at construction and never null, which the constructor enforces.
     */
    private IGenericList<T> list;

    public ReadOnlyList(IGenericList<T> list) {
        if (list == null) {
            throw new ArgumentNullException("list");
        }
        this.list = list;
    }

    public void addItem(T item) {
        throw new NotSupportedException();
    }

    public void clear() {
        throw new NotSupportedException();
    }

    public boolean containsItem(T item) {
        return list.containsItem(item);
    }

    public void copyToTArray(T[] array, int arrayIndex) {
        list.copyToTArray(array, arrayIndex);
    }

    public IGenericEnumerator<T> iterator() {
        // The wrapped list's own enumerator is returned without being wrapped.
        return list.iterator();
    }

    public int indexOfItem(T item) {
        return list.indexOfItem(item);
    }

    public void insertItem(int index, T item) {
        throw new NotSupportedException();
    }

    public boolean removeItem(T item) {
        throw new NotSupportedException();
    }

    public void removeAt(int index) {
        throw new NotSupportedException();
    }

    public int size() {
        return list.size();
    }

    protected IGenericList<T> getList() {
        return list;
    }

    public T get_Item(int index) {
        return list.get_Item(index);
    }

    public void set_Item(int index, T item) {
        throw new NotSupportedException();
    }

    public boolean isReadOnly() {
        return true;
    }

    public int add(Object value) {
        throw new NotSupportedException();
    }

    public void insert(int index, Object value) {
        throw new NotSupportedException();
    }

    public void remove(Object value) {
        throw new NotSupportedException();
    }

    public boolean isFixedSize() {
        // Returns false; the blocked writes are signalled by isReadOnly returning true.
        return false;
    }

    public Object getSyncRoot() {
        // The view itself is the sync root rather than the wrapped list's root, so locking it does
        // not lock out code that writes through the wrapped list.
        return this;
    }

    public boolean isSynchronized() {
        return true;
    }
}
