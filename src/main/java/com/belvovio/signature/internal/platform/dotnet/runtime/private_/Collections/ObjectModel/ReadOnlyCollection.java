/*
 * Wraps an IGenericList and exposes it read-only. Queries, indexing and enumeration forward to the
 * wrapped list, while every mutating method throws NotSupportedException. The constructor stores
 * the list by reference, so changes made to it elsewhere show through this wrapper.
 */
package com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.ObjectModel;

import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.NotSupportedException;

public class ReadOnlyCollection<T> implements IGenericList<T> {
    private IGenericList<T> inner;

    /**
     * Leaves inner null, so on an instance built this way the forwarding methods throw
     * NullPointerException.
     */
    public ReadOnlyCollection() {
    }

    public ReadOnlyCollection(IGenericList<T> list) {
        this.inner = list;
    }

    @Override
    public void addItem(T item) {
        throw new NotSupportedException();
    }

    @Override
    public void clear() {
        throw new NotSupportedException();
    }

    @Override
    public boolean containsItem(T item) {
        return this.inner.containsItem(item);
    }

    @Override
    public void copyToTArray(T[] array, int arrayIndex) {
        this.inner.copyToTArray(array, arrayIndex);
    }

    @Override
    public IGenericEnumerator<T> iterator() {
        // Returns the wrapped list's enumerator itself rather than a wrapping one.
        return inner.iterator();
    }

    @Override
    public int indexOf(T item) {
        return this.inner.indexOf(item);
    }

    @Override
    public void insert(int index, T item) {
        throw new NotSupportedException();
    }

    @Override
    public boolean removeItem(T item) {
        throw new NotSupportedException();
    }

    @Override
    public void removeAt(int index) {
        throw new NotSupportedException();
    }

    @Override
    public int size() {
        return this.inner.size();
    }

    @Override
    public T get(int index) {
        return this.inner.get(index);
    }

    @Override
    public void set(int index, T value) {
        throw new NotSupportedException();
    }

    @Override
    public boolean isReadOnly() {
        // Reports true whatever the wrapped list itself would report.
        return true;
    }
}
