/*
 * Reads and writes one float[] element through Object; writing null fails when the Float is
 * unboxed.
 */
package com.belvovio.signature.internal.cache.array;

class FloatArrayAccessor implements ElementAccessor {

    @Override
    public Object getElement(Object array, int index) {
        return ((float[]) array)[index];
    }

    @Override
    public void setElement(Object array, int index, Object value) {
        ((float[]) array)[index] = (Float) value;
    }
}
