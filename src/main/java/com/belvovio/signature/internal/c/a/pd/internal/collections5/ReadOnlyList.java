/*
 * Presents a list as read-only. Reads such as size, get_Item, indexOfItem, containsItem, iteration
 * and copying are forwarded to the wrapped list, while every method that would change it throws
 * NotSupportedException2. The list is held by reference, so changes made through the original list
 * stay visible here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class ReadOnlyList<T> implements IGenericList<T> {
    /**
     * Never null, because the constructor rejects null with ArgumentNullException2.
     */
    private IGenericList<T> items;

    public ReadOnlyList(IGenericList<T> items) {
        if (items == null) {
            throw new ArgumentNullException2("list");
        }
        this.items = items;
    }

    public void addItem(T item) {
        throw new NotSupportedException2();
    }

    public void clear() {
        throw new NotSupportedException2();
    }

    public boolean containsItem(T item) {
        return this.items.containsItem(item);
    }

    public void copyToTArray(T[] array, int index) {
        this.items.copyToTArray(array, index);
    }

    public IEnumerator2<T> iterator() {
        return this.items.iterator();
    }

    public int indexOfItem(T item) {
        return this.items.indexOfItem(item);
    }

    public void insertItem(int index, T item) {
        throw new NotSupportedException2();
    }

    public boolean removeItem(T item) {
        throw new NotSupportedException2();
    }

    public void removeAt(int index) {
        throw new NotSupportedException2();
    }

    public int size() {
        return this.items.size();
    }

    /**
     * Hands subclasses the wrapped list itself, through which they can still change it.
     */
    protected IGenericList<T> getItems() {
        return this.items;
    }

    public T get_Item(int index) {
        return this.items.get_Item(index);
    }

    public void set_Item(int index, T value) {
        throw new NotSupportedException2();
    }

    public boolean isReadOnly() {
        return true;
    }

    public int addObject(Object item) {
        throw new NotSupportedException2();
    }

    public void insertObject(int index, Object item) {
        throw new NotSupportedException2();
    }

    public void removeObject(Object item) {
        throw new NotSupportedException2();
    }

    public boolean isFixedSize() {
        return false;
    }

    /**
     * Returns this wrapper, not the wrapped list, so callers of getList still get the read-only
     * view.
     */
    public Object getList() {
        return this;
    }

    public boolean isSynchronized() {
        return true;
    }
}
