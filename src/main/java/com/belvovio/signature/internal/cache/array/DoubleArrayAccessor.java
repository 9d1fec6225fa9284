/*
 * Reads and writes one double[] element through Object; writing null fails when the Double is
 * unboxed.
 */
package com.belvovio.signature.internal.cache.array;

class DoubleArrayAccessor implements ElementAccessor {

    @Override
    public Object getElement(Object array, int index) {
        return ((double[]) array)[index];
    }

    @Override
    public void setElement(Object array, int index, Object value) {
        ((double[]) array)[index] = (Double) value;
    }
}
