// Stand-in for the embedded .NET-style runtime's System.Collections.Generic.List<T>, on java.util.ArrayList.
package com.belvovio.signature.internal.c.a.ms.System.Collections.Generic;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A growable list that is at the same time a {@link java.util.List} (callers hand it out through
 * java.util.List return types) and the runtime's generic list with its .NET-style members
 * (addItem, get_Item, containsItem, removeItem, ...). Items are kept in insertion order; null items
 * are allowed, as in .NET.
 */
public class List<T> extends ArrayList<T> implements IGenericList<T> {

    public List() {
        super();
    }

    /**
     * A new list holding the items of {@code items}, in their iteration order.
     */
    public List(Iterable<? extends T> items) {
        super();
        if (items == null) {
            throw new NullPointerException("collection");
        }
        addRange(items);
    }

    /**
     * Gives a java.util.List over the same items: the runtime list is one already, so changes
     * through the result are changes of this list. Null gives null.
     */
    public static <T> java.util.List<T> toJava(List<T> list) {
        return list;
    }

    /**
     * Gives a runtime list for a java.util.List: a runtime list is returned as it is, any other list
     * is copied into a new runtime list (so the caller's list is never changed through it). Null
     * gives null.
     */
    public static <T> List<T> fromJava(java.util.List<T> list) {
        if (list == null) {
            return null;
        }
        if (list instanceof List) {
            return (List<T>) list;
        }
        return new List<T>(list);
    }

    /// <summary>Adds an object to the end of the list.</summary>
    @Override
    public void addItem(T item) {
        add(item);
    }

    /// <summary>Adds the items of the given collection to the end of the list.</summary>
    public void addRange(Iterable<? extends T> items) {
        if (items == null) {
            throw new NullPointerException("collection");
        }
        if (items instanceof Collection) {
            addAll((Collection<? extends T>) items);
        } else {
            for (T item : items) {
                add(item);
            }
        }
    }

    /// <summary>Sorts the items by their natural order (the default comparer).</summary>
    public void sort() {
        sort(null);
    }

    /// <summary>Gets the item at the given index.</summary>
    public T get_Item(int index) {
        return get(index);
    }

    /**
     * IList&lt;T&gt; indexer setter: replaces the item at the given index.
     */
    @Override
    public void set_Item(int index, T value) {
        set(index, value);
    }

    /// <summary>Determines whether an item is in the list (compared with equals).</summary>
    public boolean containsItem(T item) {
        return contains(item);
    }

    /// <summary>Removes the first occurrence of the item; returns false when it was not there.</summary>
    public boolean removeItem(T item) {
        return remove(item);
    }

    /// <summary>A new list holding {@code count} items from {@code index} on (a shallow copy).</summary>
    public List<T> getRange(int index, int count) {
        if (index < 0 || count < 0) {
            throw new IndexOutOfBoundsException("index " + index + ", count " + count);
        }
        if (size() - index < count) {
            throw new IllegalArgumentException("index and count do not denote a range of the list");
        }
        return new List<T>(subList(index, index + count));
    }

    /**
     * Returns an enumerator over the list, in index order.
     */
    @Override
    public Enumerator<T> iterator() {
        return new Enumerator<T>(super.iterator());
    }

    /**
     * The list's enumerator. Changing the list while it is enumerated makes the next step fail,
     * as in .NET.
     */
    public static class Enumerator<T> implements IGenericEnumerator<T>, IDisposable {
        private final Iterator<T> inner;

        Enumerator(Iterator<T> inner) {
            this.inner = inner;
        }

        @Override
        public boolean hasNext() {
            return inner.hasNext();
        }

        @Override
        public T next() {
            return inner.next();
        }

        @Override
        public void remove() {
            inner.remove();
        }

        /**
         * The enumerator holds no resources; disposing it releases nothing.
         */
        @Override
        public void dispose() {
        }
    }
}
