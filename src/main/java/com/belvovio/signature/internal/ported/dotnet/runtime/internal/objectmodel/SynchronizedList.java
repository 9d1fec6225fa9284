/*
 * Forwards list operations to an inner IGenericList and routes writes through overridable methods.
 * addItem inserts at the end via insertItem, removeItem finds the index and calls removeAt, and
 * set_Item calls setItem. A subclass that overrides insertItem, removeAt, setItem or clear
 * therefore sees every write made through these entry points and through the getIList view. Reads
 * such as get_Item, containsItem and indexOfItem go straight to the inner list. Apart from
 * creating the sync root, the methods take no locks.
 */
package com.belvovio.signature.internal.ported.dotnet.runtime.internal.objectmodel;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.collections6.IEnumerator2;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.collections6.IList2;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.ported.dotnet.runtime.system.collections.Generic.List;

/**
 * A list whose operations delegate to an inner generic list.
 *
 * @param <T> Type T
 */
@SerializableAttribute
public class SynchronizedList<T> implements IGenericList<T> {

    /**
     * Used only to guard lazy creation of a fallback sync root.
     */
    private final Object lock = new Object();
    private IGenericList<T> list;
    private Object syncRoot;

    public SynchronizedList() {
        // The default constructor owns a fresh List and copies its sync root at once.
        final List<T> synchronizedList = new List<>();
        this.syncRoot = synchronizedList.getSyncRoot();
        this.list = synchronizedList;
    }

    /**
     * A caller-supplied list leaves syncRoot null until ensureSyncRoot resolves it.
     */
    public SynchronizedList(IGenericList<T> list) {
        if (list == null) {
            throw new ArgumentNullException("list");
        }
        this.list = list;
    }

    public void addItem(T item) {
        // Appends by inserting at the current size, so a subclass's insertItem override also
        // handles appends.
        insertItem(list.size(), item);
    }

    public void clear() {
        this.list.clear();
    }

    public boolean containsItem(T item) {
        return this.list.containsItem(item);
    }

    public void copyToTArray(T[] array, int arrayIndex) {
        this.list.copyToTArray(array, arrayIndex);
    }

    public IGenericEnumerator<T> iterator() {
        return this.list.iterator();
    }

    protected IGenericList<T> get_Items() {
        return this.list;
    }

    public boolean removeItem(T item) {
        // Goes through this.indexOfItem and this.removeAt so that overrides of either take part;
        // -1 means the item was not found and nothing is removed.
        int index = this.indexOfItem(item);
        if (index == -1) {
            return false;
        }
        this.removeAt(index);
        return true;
    }

    public int indexOfItem(T item) {
        return this.list.indexOfItem(item);
    }

    public void insertItem(int index, T item) {
        this.list.insertItem(index, item);
    }

    public void removeAt(int index) {
        this.list.removeAt(index);
    }

    public int size() {
        return this.list.size();
    }

    public T get_Item(int index) {
        return this.list.get_Item(index);
    }

    public void set_Item(int index, T item) {
        setItem(index, item);
    }

    protected void setItem(int index, T item) {
        this.list.set_Item(index, item);
    }

    public boolean isReadOnly() {
        return this.list.isReadOnly();
    }

    public Object getSyncRoot() {
        return this.ensureSyncRoot();
    }

    private Object ensureSyncRoot() {
        // When the inner list is an ICollection2, its sync root is reused, so both objects lock on
        // the same monitor. Otherwise a new Object is made, with a second null check inside the
        // lock so that two racing callers end up with one object.
        if (this.syncRoot == null) {
            ICollection2 collection2 = TypeHelper.tryCast(this.list, ICollection2.class);
            if (collection2 != null) {
                this.syncRoot = collection2.getSyncRoot();
            } else {
                synchronized (this.lock) {
                    if (this.syncRoot == null) {
                        this.syncRoot = new Object();
                    }
                }
            }
        }

        return this.syncRoot;
    }

    public ICollection2 getICollection() {
        // A live view over the inner list that reports isSynchronized as false and shares this
        // list's sync root.
        return new ICollection2() {
            public int size() {
                return SynchronizedList.this.list.size();
            }

            public boolean isSynchronized() {
                return false;
            }

            public Object getSyncRoot() {
                return ensureSyncRoot();
            }

            public void copyTo(BaseArray array, int arrayIndex) {
                // The BaseArray's inner Java array is passed on as a T[], and the inner list fills
                // it starting at arrayIndex.
                SynchronizedList.this.list.copyToTArray((T[]) BaseArray.getInnerArray(array), arrayIndex);
            }

            public IEnumerator2 iterator() {
                return SynchronizedList.this.list.iterator();
            }
        };
    }

    public IList2 getIList() {
        // This view writes through this list's own methods, so subclass overrides of insertItem,
        // removeAt, setItem and clear are invoked by it.
        return new IList2() {
            public boolean isFixedSize() {
                return false;
            }

            public boolean isReadOnly() {
                return SynchronizedList.this.list.isReadOnly();
            }

            public Object get_Item(int index) {
                return SynchronizedList.this.list.get_Item(index);
            }

            public void set_Item(int index, Object value) {
                SynchronizedList.this.setItem(index, (T) value);
            }

            public int add(Object value) {
                // The size is read before addItem because the item is appended at that position;
                // for example, with 3 items the new one lands at index 3 and 3 is returned.
                int index = SynchronizedList.this.list.size();
                SynchronizedList.this.addItem((T) value);
                return index;
            }

            public void remove(Object value) {
                SynchronizedList.this.removeItem((T) value);
            }

            public void insert(int index, Object value) {
                SynchronizedList.this.insertItem(index, (T) value);
            }

            public void removeAt(int index) {
                SynchronizedList.this.removeAt(index);
            }

            public void clear() {
                SynchronizedList.this.clear();
            }

            public boolean contains(Object value) {
                // contains and indexOf query the inner list directly and skip this class's
                // methods.
                return SynchronizedList.this.list.containsItem((T) value);
            }

            public int indexOf(Object value) {
                return SynchronizedList.this.list.indexOfItem((T) value);
            }

            public int size() {
                return SynchronizedList.this.list.size();
            }

            public boolean isSynchronized() {
                return false;
            }

            public Object getSyncRoot() {
                return ensureSyncRoot();
            }

            public void copyTo(BaseArray array, int index) {
                SynchronizedList.this.copyToTArray((T[]) BaseArray.getInnerArray(array), index);
            }

            public IEnumerator2 iterator() {
                return SynchronizedList.this.list.iterator();
            }
        };
    }
}
