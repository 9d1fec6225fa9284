package com.belvovio.signature.internal.collections4;

/**
 * Exposes an enumerator, which supports a simple iteration over a non-generic collection.
 */
public interface IEnumerable2<T> extends java.lang.Iterable<T> {
    /**
     * Returns an enumerator that iterates through a collection.
     *
     * @return an enumerator for the collection.
     */
    IEnumerator2<T> getEnumerator();
}
