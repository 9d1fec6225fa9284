/*
 * Reads and writes one byte[] element through Object; writing null fails when the Byte is unboxed.
 */
package com.belvovio.signature.internal.cache.array;

class ByteArrayAccessor implements ElementAccessor {

    @Override
    public Object getElement(Object array, int index) {
        return ((byte[]) array)[index];
    }

    @Override
    public void setElement(Object array, int index, Object value) {
        ((byte[]) array)[index] = (Byte) value;
    }
}
