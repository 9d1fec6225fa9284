/*
 * Reads or writes one element of an array held as Object.
 */
package com.belvovio.signature.internal.cache.array;

interface ElementAccessor<T> {
    T getElement(Object array, int index);

    void setElement(Object array, int index, T value);
}
