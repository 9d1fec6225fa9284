/*
 * Key over an int array; each element counts as four bytes, and target, key and offset go
 * unchanged to the base.
 */
package com.belvovio.signature.internal.c.a.s.internal.keys;

class IntArrayKey extends PrimitiveArrayKey {
    public IntArrayKey(int[] target, int key, int offset) {
        super(target, key, offset);
    }

    @Override
    public int elementSize() {        //size of int
        return 4;
    }
}
