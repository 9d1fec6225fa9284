/*
 * Reads and writes an element of any reference array cast to Object[]; the cast to T on read is
 * unchecked.
 */
package com.belvovio.signature.internal.cache.array;

class ObjectArrayAccessor<T> implements ElementAccessor<T> {

    @Override
    public T getElement(Object array, int index) {
        return (T) (((Object[]) array)[index]);
    }

    @Override
    public void setElement(Object array, int index, T value) {
        ((Object[]) array)[index] = value;
    }
}
