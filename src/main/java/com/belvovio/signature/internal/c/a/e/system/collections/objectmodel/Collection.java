/*
 * Wraps a generic list and forwards each list operation to it, so a subclass can change one
 * behavior by overriding a method while storage stays in the inner list. The constructor creates a
 * new List and takes that list's sync root before storing the list. addItem goes through
 * insertItem, set_Item goes through setItem, and removeItem finds the index with indexOfItem
 * before calling removeAt. The untyped view from toIList calls the inner list directly and skips
 * these overridable methods; the one exception is copyTo2, which goes through copyToTArray.
 */
package com.belvovio.signature.internal.c.a.e.system.collections.objectmodel;

import com.belvovio.signature.internal.c.a.e.internal.runtime.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.collections.ICollection;
import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.IList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

import java.util.Iterator;

/**
 * Represents the collection that can be modified.
 *
 * @param <T> Enumerated type of Collection.
 */
public class Collection<T> implements IGenericList<T> {

    /**
     * Guards only the lazy creation of a fallback sync root in resolveSyncRoot; being private, it
     * is never handed out.
     */
    private final Object syncLock = new Object();
    private IGenericList<T> innerList;
    /**
     * Returned as the sync root of the toIList view. It is taken from the inner list at
     * construction and filled lazily by resolveSyncRoot if that value was null.
     */
    private Object syncRoot;

    public Collection() {
        List<T> list = new List<T>();
        syncRoot = list.getSyncRoot();
        innerList = list;
    }


    /**
     * Appends by inserting at index size(), so an override of insertItem also sees additions made
     * through addItem; with 3 items, for example, the value goes to index 3.
     */
    public void addItem(T value) {
        this.insertItem(this.innerList.size(), value);
    }

    public void clear() {
        this.innerList.clear();
    }

    public boolean containsItem(T value) {
        return this.innerList.containsItem(value);
    }

    public void copyToTArray(T[] array, int index) {
        this.innerList.copyToTArray(array, index);
    }

    public IGenericEnumerator<T> getGenericEnumerator() {
        return this.innerList.getGenericEnumerator();
    }

    /**
     * Gives subclasses the wrapped list itself, bypassing the overridable methods of this class.
     */
    protected IGenericList<T> getInnerList() {
        return this.innerList;
    }

    /**
     * Returns false and changes nothing when indexOfItem gives -1; otherwise it removes the
     * element at the returned index through removeAt.
     */
    public boolean removeItem(T t) {
        int index = this.indexOfItem(t);
        if (index == -1) {
            return false;
        } else {
            this.removeAt(index);
            return true;
        }
    }

    public int indexOfItem(T t) {
        return this.innerList.indexOfItem(t);
    }

    public void insertItem(int i, T t) {
        this.innerList.insertItem(i, t);
    }

    public void removeAt(int i) {
        this.innerList.removeAt(i);
    }

    public int size() {
        return this.innerList.size();
    }

    public T get_Item(int index) {
        return this.innerList.get_Item(index);
    }

    /**
     * Routes public writes through the protected setItem so a subclass can intercept replacement
     * of an element.
     */
    public void set_Item(int index, T value) {
        this.setItem(index, value);
    }

    protected void setItem(int index, T value) {
        this.innerList.set_Item(index, value);
    }

    public boolean isReadOnly() {
        return this.innerList.isReadOnly();
    }

    /**
     * Returns the cached root when one exists. If not, it borrows the sync root of the inner list
     * when that list casts to ICollection; otherwise it creates a new Object under syncLock.
     */
    private Object resolveSyncRoot() {
        if (this.syncRoot == null) {
            ICollection c = TypeCast.as(this.innerList, ICollection.class);
            if (c != null) {
                this.syncRoot = c.getSyncRoot();
            } else {
                synchronized (syncLock) {
                    // The second null check inside the lock stops two callers that both saw null
                    // from each installing a different object.
                    if (this.syncRoot == null) {
                        this.syncRoot = new Object();
                    }
                }
            }
        }

        return this.syncRoot;
    }

    /**
     * Builds a new stateless adapter on each call that reads and writes this collection's inner
     * list, so a change made through either view is visible in the other.
     */
    public IList toIList() {
        return new IList() {
            public boolean isReadOnly() {
                return Collection.this.innerList.isReadOnly();
            }

            public Object get_Item(int index) {
                return Collection.this.innerList.get_Item(index);
            }

            public void set_Item(int index, Object value) {
                Collection.this.innerList.set_Item(index, value);
            }

            // Returns the size before the add, which is the index the new item lands at when the
            // inner list appends; with 2 items, for example, it returns 2.
            public int addItem(Object value) {
                int count = Collection.this.innerList.size();
                Collection.this.innerList.addItem(value);
                return count;
            }

            public void removeItem(Object value) {
                Collection.this.innerList.removeItem(value);
            }

            public void insertItem(int index, Object value) {
                Collection.this.innerList.insertItem(index, value);
            }

            public void removeAt(int index) {
                Collection.this.innerList.removeAt(index);
            }

            public void clear() {
                Collection.this.innerList.clear();
            }

            public boolean contains(Object value) {
                return Collection.this.innerList.containsItem(value);
            }

            public int indexOf(Object value) {
                return Collection.this.innerList.indexOfItem(value);
            }

            public int size() {
                return Collection.this.innerList.size();
            }

            public boolean isSynchronized() {
                return false;
            }

            public Object getSyncRoot() {
                return Collection.this.resolveSyncRoot();
            }

            // Converts the platform Array to a Java array and copies into it through copyToTArray,
            // with an unchecked cast to T[].
            public void copyTo2(Array array, int index) {
                Object[] arrObject = (Object[]) Array.toJavaArray(array);
                Collection.this.copyToTArray((T[]) arrObject, index);
            }

            // Hands out the generic enumerator as the untyped one, so both views iterate the same
            // elements in the same order.
            public IEnumerator getEnumerator() {
                return Collection.this.innerList.getGenericEnumerator();
            }

            public Iterator iterator() {
                return this.getEnumerator();
            }
        };
    }

    public IEnumerator getEnumerator() {
        return this.getGenericEnumerator();
    }

    public Iterator iterator() {
        return this.getGenericEnumerator();
    }

}
