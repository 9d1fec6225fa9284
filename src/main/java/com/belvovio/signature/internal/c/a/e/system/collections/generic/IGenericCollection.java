/*
 * Declares a sized, enumerable collection of T with add, remove, clear, membership and
 * copy-to-array operations.
 */
package com.belvovio.signature.internal.c.a.e.system.collections.generic;

public interface IGenericCollection<T> extends IGenericEnumerable<T> {

    int size();

    boolean isReadOnly();

    void addItem(T item);

    void clear();

    boolean containsItem(T item);

    void copyToTArray(T[] array, int arrayIndex);

    boolean removeItem(T item);
}
