/*
 * Reads and writes one short[] element through Object; writing null fails when the Short is
 * unboxed.
 */
package com.belvovio.signature.internal.cache.array;

class ShortArrayAccessor implements ElementAccessor {

    @Override
    public Object getElement(Object array, int index) {
        return ((short[]) array)[index];
    }

    @Override
    public void setElement(Object array, int index, Object value) {
        ((short[]) array)[index] = (Short) value;
    }
}
