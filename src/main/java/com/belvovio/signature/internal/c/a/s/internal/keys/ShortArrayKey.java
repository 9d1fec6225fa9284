/*
 * Key over a short array; each element counts as two bytes, and target, key and offset go
 * unchanged to the base.
 */
package com.belvovio.signature.internal.c.a.s.internal.keys;

class ShortArrayKey extends PrimitiveArrayKey {
    public ShortArrayKey(short[] target, int key, int offset) {
        super(target, key, offset);
    }

    // size of short
    @Override
    public int elementSize() {
        return 2;
    }
}
