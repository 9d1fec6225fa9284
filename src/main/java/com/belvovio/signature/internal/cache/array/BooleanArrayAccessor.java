/*
 * Reads and writes one boolean[] element through Object; writing null fails when the Boolean is
 * unboxed.
 */
package com.belvovio.signature.internal.cache.array;

class BooleanArrayAccessor implements ElementAccessor {

    @Override
    public Object getElement(Object array, int index) {
        return ((boolean[]) array)[index];
    }

    @Override
    public void setElement(Object array, int index, Object value) {
        ((boolean[]) array)[index] = (Boolean) value;
    }
}
