package com.belvovio.signature.internal.c.a.e.system.collections;

/// abstract interface for collections
public interface IEnumerable<T> extends Iterable<T> {

    /**
     * Returns this library's enumerator, which adds reset to java.util.Iterator.
     */
    IEnumerator<T> getEnumerator();
}
