/*
 * Abstract collection that stores its values in an ItemList and wraps every change in pairs of
 * protected hooks that subclasses override to watch or reject changes. Mutators first validate the
 * value, then call the before-hook, change the list, then call the completion hook. add, insert
 * and set undo their change when the completion hook throws a RuntimeException and then rethrow
 * it. removeAt, remove and clear have no such undo. The list is created on first use by getList
 * and the capacity accessors, unless the capacity constructor created it already.
 */
package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

import java.util.Iterator;

@FormatInfoMarker
public abstract class CollectionBase2 implements IEnumerable2, IList2, SizedCollection {
    /**
     * Stays null after the no-arg constructor until the first call to getList, getCapacity or
     * setCapacity.
     */
    private ItemList list;

    // Methods
    public void clear() {
        // onClearing runs before the list is emptied and onCleared after it, with no undo if
        // onCleared throws.
        this.onClearing();
        this.getList().clear();
        this.onCleared();
    }

    // Properties
    public int size() {
        return this.getList().size();
    }

    protected CollectionBase2() {
    }

    protected CollectionBase2(int capacity) {
        list = new ItemList(capacity);
    }

    public int getCapacity() {
        if (this.list == null) {
            this.list = new ItemList();
        }
        return this.list.getCapacity();
    }

    public void setCapacity(int capacity) {
        if (this.list == null) {
            this.list = new ItemList();
        }
        this.list.setCapacity(capacity);
    }

    // the backing list is created lazily
    protected ItemList getList() {
        if (this.list == null) this.list = new ItemList();

        return list;
    }

    protected IList2 asList() {
        return this;
    }

    /**
     * The hooks do nothing by default. An exception from onInsert, onRemove or onSet stops the
     * operation before the list is touched.
     */
    protected void onClearing() {
    }

    protected void onCleared() {
    }

    protected void onInsert(int index, Object value) {
    }

    protected void onInsertComplete(int index, Object value) {
    }

    protected void onRemove(int index, Object value) {
    }

    protected void onRemoveComplete(int index, Object value) {
    }

    protected void onSet(int index, Object oldValue, Object newValue) {
    }

    protected void onSetComplete(int index, Object oldValue, Object newValue) {
    }

    /**
     * Only null is rejected. add, insert, set and remove call this on the incoming value, and
     * removeAt calls it on the stored element.
     */
    protected void validate(Object value) {
        if (null == value) {
            throw new ArgumentNullException2(
                    "CollectionBase.OnValidate: Invalid parameter value passed to method: null");
        }
    }

    public void copyTo(DotNetArray array, int index) {
        this.getList().copyTo(array, index);
    }

    public Object getSyncRoot() {
        return this.getList().getSyncRoot();
    }

    public boolean isSynchronized() {
        return this.getList().isSynchronized();
    }

    public void removeAt(int index) {
        // The stored element is read and validated before any hook runs, so an overridden validate
        // can block the removal of particular elements.
        Object temp = this.getList().get(index);
        this.validate(temp);
        this.onRemove(index, temp);
        this.getList().removeAt(index);
        this.onRemoveComplete(index, temp);
    }

    public int add(Object value) {
        this.validate(value);
        // The new item's index is the size before the append, so a collection of three items puts
        // the new one at index 3 and returns 3.
        int index = this.getList().size();
        this.onInsert(index, value);
        this.getList().add(value);
        try {
            this.onInsertComplete(index, value);
        } catch (RuntimeException except) {
            // Removes the item that was just appended so the contents are as they were before the
            // call, then rethrows.
            this.getList().removeAt(index);
            throw except;
        }
        return index;
    }

    public boolean contains(Object value) {
        return this.getList().contains(value);
    }

    public int indexOf(Object value) {
        return this.getList().indexOf(value);
    }

    public void insert(int index, Object value) {
        this.validate(value);
        this.onInsert(index, value);
        this.getList().insert(index, value);

        try {
            this.onInsertComplete(index, value);
        } catch (RuntimeException except) {
            this.getList().removeAt(index);
            throw except;
        }
    }

    public void remove(Object value) {
        this.validate(value);
        // If the value is not found, an exception is thrown before onRemove, so no hooks run for a
        // missing value.
        int index = this.getList().indexOf(value);
        if (index == -1) {
            throw new ArgumentException2("The element cannot be found.", "value");
        } else {
            this.onRemove(index, value);
            this.getList().remove(value);
            this.onRemoveComplete(index, value);
        }
    }

    // Properties
    public boolean isReadOnly() {
        return this.getList().isReadOnly();
    }

    public boolean isFixedSize() {
        return this.getList().isFixedSize();
    }

    public Object get(int index) {
        return this.getList().get(index);
    }

    public void set(int index, Object value) {
        // The index is range-checked before validation, so an out-of-range index fails with
        // ArgumentOutOfRangeException2 even when the value is null.
        if ((index < 0) || (index >= this.getList().size())) throw new ArgumentOutOfRangeException2("index");
        this.validate(value);
        Object temp = this.getList().get(index);
        this.onSet(index, temp, value);
        this.getList().set(index, value);

        try {
            this.onSetComplete(index, temp, value);
        } catch (RuntimeException except) {
            // Puts the old element back at the same index before rethrowing.
            this.getList().set(index, temp);
            throw except;
        }
    }

    public IEnumerator2 getEnumerator() {
        return this.getList().getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }
}
