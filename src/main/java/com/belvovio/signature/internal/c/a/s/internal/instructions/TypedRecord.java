/*
 * Object record with the fixed type 11 and an index that callers set and read back through the
 * object interface.
 */
package com.belvovio.signature.internal.c.a.s.internal.instructions;

public class TypedRecord implements WmfObject2 {
    private int value;

    public final int getObjectType() {
        return 11;
    }

    @Override
    public final int getType() {
        return getObjectType();
    }

    @Override
    public final int getIndex() {
        return this.value;
    }

    @Override
    public final void setIndex(int value) {
        this.value = value;
    }
}
