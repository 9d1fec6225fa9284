/*
 * Key over a long array; each element counts as eight bytes, and target, key and offset go
 * unchanged to the base.
 */
package com.belvovio.signature.internal.c.a.s.internal.keys;

class LongArrayKey extends PrimitiveArrayKey {

    public LongArrayKey(long[] target, int key, int offset) {
        super(target, key, offset);
    }

    @Override
    public int elementSize() {        //size of long
        return 8;
    }
}
