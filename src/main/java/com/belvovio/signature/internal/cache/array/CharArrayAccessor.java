/*
 * Reads and writes one char[] element through Object; writing null fails when the Character is
 * unboxed.
 */
package com.belvovio.signature.internal.cache.array;

class CharArrayAccessor implements ElementAccessor {

    @Override
    public Object getElement(Object array, int index) {
        return ((char[]) array)[index];
    }

    @Override
    public void setElement(Object array, int index, Object value) {
        ((char[]) array)[index] = (Character) value;
    }
}
