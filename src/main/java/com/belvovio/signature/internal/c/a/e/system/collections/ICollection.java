package com.belvovio.signature.internal.c.a.e.system.collections;

import com.belvovio.signature.internal.c.a.e.system.Array;

/// Defines size, enumerators, and synchronization methods for all nongeneric collections.
public interface ICollection<T> extends IEnumerable<T> {

    /// Gets the number of elements contained in the ICollection.
    int size();

    /// Gets a value indicating whether access to the ICollection is synchronized.
    boolean isSynchronized();

    /** Gets an object that can be used to synchronize
     access to the ICollection.
     */
    Object getSyncRoot();

    /** Copies the elements of the ICollection to an Array,
     starting at a particular Array index.
     */
    void copyTo2(Array array, int index);
}
