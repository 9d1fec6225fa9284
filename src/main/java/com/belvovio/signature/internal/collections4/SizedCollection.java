/*
 * Enumerable collection contract that adds a count, synchronization details and copying into a
 * DotNetArray starting at an offset.
 */
package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

public interface SizedCollection<T> extends IEnumerable2<T> {

    int size();

    boolean isSynchronized();

    Object getSyncRoot();

    void copyTo(DotNetArray array, int index);
}
