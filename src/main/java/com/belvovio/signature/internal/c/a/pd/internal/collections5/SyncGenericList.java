/*
 * Wraps an IGenericList and forwards reads and writes to it. addItem, removeItem and set_Item are
 * routed through the overridable insertItem, removeAt and setItem, so a subclass sees those
 * changes in one place. getICollection and getIList hand out non-generic views over the same list,
 * and these views share one sync root. The default constructor owns a fresh GenericList and takes
 * its sync root at once, while the wrapping constructor resolves the sync root lazily.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections5;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ICollection;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.IList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class SyncGenericList<T> implements IGenericList<T> {
    /**
     * Stays null after the wrapping constructor until resolveSyncRoot first runs.
     */
    private Object syncRoot;
    private IGenericList<T> items;
    /**
     * Guards only the lazy creation of the fallback sync root object.
     */
    private Object syncLock = new Object();

    public SyncGenericList() {
        final GenericList<T> genericList = new GenericList<T>();
        this.syncRoot = genericList.getSyncRoot();
        this.items = genericList;
    }

    public SyncGenericList(IGenericList<T> items) {
        if (items == null) {
            throw new ArgumentNullException2("list");
        }
        this.items = items;
    }

    /**
     * Appends by inserting at the current size, so an override of insertItem also sees every
     * append.
     */
    public void addItem(T item) {
        this.insertItem(this.items.size(), item);
    }

    public void clear() {
        this.items.clear();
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

    protected IGenericList<T> get_Items() {
        return this.items;
    }

    /**
     * Removes the first item that indexOfItem finds, by way of the overridable removeAt, and
     * returns false when nothing matches.
     */
    public boolean removeItem(T item) {
        int i = this.indexOfItem(item);
        if (i == -1) {
            return false;
        }
        this.removeAt(i);
        return true;
    }

    public int indexOfItem(T item) {
        return this.items.indexOfItem(item);
    }

    public void insertItem(int index, T item) {
        this.items.insertItem(index, item);
    }

    public void removeAt(int index) {
        this.items.removeAt(index);
    }

    public int size() {
        return this.items.size();
    }

    public T get_Item(int index) {
        return this.items.get_Item(index);
    }

    /**
     * Goes through setItem so that subclasses can check or mirror each replacement.
     */
    public void set_Item(int index, T value) {
        this.setItem(index, value);
    }

    protected void setItem(int index, T item) {
        this.items.set_Item(index, item);
    }

    public boolean isReadOnly() {
        return this.items.isReadOnly();
    }

    public Object getSyncRoot() {
        return this.resolveSyncRoot();
    }

    // Uses the wrapped collection's sync root when it has one, else a lazily created lock object.
    private Object resolveSyncRoot() {
        // The outer check runs without the lock. The lock only decides who creates the fallback
        // object, and the check is repeated inside it so that two threads cannot store different
        // objects.
        if (this.syncRoot == null) {
            ICollection collection = TypeConverter.safeCast(this.items, ICollection.class);
            if (collection != null) {
                this.syncRoot = collection.getSyncRoot();
            }
            else {
                synchronized (syncLock) {
                    if (this.syncRoot == null) {
                        this.syncRoot = new Object();
                    }
                }
            }
        }
        return this.syncRoot;
    }

    public ICollection getICollection() {
        // Each call returns a new view object. All views read the live list, so later changes show
        // through.
        return new ICollection() {
            public int size() {
                return SyncGenericList.this.items.size();
            }

            public boolean isSynchronized() {
                return false;
            }

            public Object getSyncRoot() {
                return SyncGenericList.this.resolveSyncRoot();
            }

            public void copyTo(ArrayHelper array, int index) {
                // The unwrapped array must be an Object[], or a subtype of it, for this cast to
                // succeed.
                SyncGenericList.this.items.copyToTArray((T[])(Object[])ArrayHelper.unwrap(array), index);
            }

            public CellIterator iterator() {
                return SyncGenericList.this.items.iterator();
            }
        };
    }

    public IList getIList() {
        // These methods call the wrapped list directly rather than this object's insertItem,
        // removeAt or setItem. Overrides in a subclass such as KeyedCollection therefore do not
        // run for changes made through this view.
        return new IList() {
            public boolean isFixedSize() {
                return false;
            }

            public boolean isReadOnly() {
                return SyncGenericList.this.items.isReadOnly();
            }

            public Object get_Item(int index) {
                return SyncGenericList.this.items.get_Item(index);
            }

            public void set_Item(int index, Object value) {
                SyncGenericList.this.items.set_Item(index, (T) value);
            }

            public int addItem(Object item) {
                // The size before the add is returned as the new item's index, which matches only
                // if addItem appends at the end.
                final int index = SyncGenericList.this.items.size();
                SyncGenericList.this.items.addItem((T) item);
                return index;
            }

            public void removeItem(Object item) {
                SyncGenericList.this.items.removeItem((T) item);
            }

            public void insertItem(int index, Object item) {
                SyncGenericList.this.items.insertItem(index, (T) item);
            }

            public void removeAt(int index) {
                SyncGenericList.this.items.removeAt(index);
            }

            public void clear() {
                SyncGenericList.this.items.clear();
            }

            public boolean contains(Object item) {
                return SyncGenericList.this.items.containsItem((T) item);
            }

            public int indexOf(Object item) {
                return SyncGenericList.this.items.indexOfItem((T) item);
            }

            public int size() {
                return SyncGenericList.this.items.size();
            }

            public boolean isSynchronized() {
                return false;
            }

            public Object getSyncRoot() {
                return SyncGenericList.this.resolveSyncRoot();
            }

            public void copyTo(ArrayHelper array, int index) {
                // Unlike the ICollection view, this copies through this object's copyToTArray,
                // which a subclass may override.
                SyncGenericList.this.copyToTArray((T[])(Object[])ArrayHelper.unwrap(array), index);
            }

            public CellIterator iterator() {
                return SyncGenericList.this.items.iterator();
            }
        };
    }
}
