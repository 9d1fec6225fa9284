/*
 * Key over a byte array; each element counts as one byte, and target, key and offset go unchanged
 * to the base.
 */
package com.belvovio.signature.internal.c.a.s.internal.keys;

class ByteArrayKey extends PrimitiveArrayKey {

    public ByteArrayKey(byte[] target, int key, int offset) {
        super(target, key, offset);
    }

    // size of byte
    @Override
    public int elementSize() {
        return 1;
    }
}
