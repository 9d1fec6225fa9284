/*
 * Reads and writes one long[] element through Object; writing null fails when the Long is unboxed.
 */
package com.belvovio.signature.internal.cache.array;

class LongArrayAccessor implements ElementAccessor {

    @Override
    public Object getElement(Object array, int index) {
        return ((long[]) array)[index];
    }

    @Override
    public void setElement(Object array, int index, Object value) {
        ((long[]) array)[index] = (Long) value;
    }
}
