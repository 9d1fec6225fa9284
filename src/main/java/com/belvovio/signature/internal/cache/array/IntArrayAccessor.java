/*
 * Reads and writes one int[] element through Object; writing null fails when the Integer is
 * unboxed.
 */
package com.belvovio.signature.internal.cache.array;

class IntArrayAccessor implements ElementAccessor {

    @Override
    public Object getElement(Object array, int index) {
        return ((int[]) array)[index];
    }

    @Override
    public void setElement(Object array, int index, Object value) {
        ((int[]) array)[index] = (Integer) value;
    }
}
