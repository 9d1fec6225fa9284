/*
 * Extends Java's Iterator with a reset method alongside next and hasNext.
 */
package com.belvovio.signature.internal.c.a.e.system.collections;

import java.util.Iterator;

/// abstract interface for iterators
public interface IEnumerator<T> extends Iterator<T> {
    T next();

    boolean hasNext();

    void reset();

}
