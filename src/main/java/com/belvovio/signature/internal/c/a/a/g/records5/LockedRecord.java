/*
 * Keeps the attributes word at zero through its setter and sets fixed flags when built from a
 * copied header.
 */
package com.belvovio.signature.internal.c.a.a.g.records5;

import com.belvovio.signature.internal.c.a.a.g.e.ArgumentOutOfRangeException2;

public final class LockedRecord extends BaseStream {
    public LockedRecord(BaseRecord2 baseRecord) {
        super(baseRecord);
        // Overwrites the flags taken from the source header.
        this.setFlags((short)16388);
    }

    @Override
    public short getAttributes() {
        return super.getAttributes();
    }

    @Override
    public void setAttributes(short value) {
        // Any nonzero value throws ArgumentOutOfRangeException2 naming "value", so zero is the
        // only value this setter stores.
        if (value != 0) {
            throw new ArgumentOutOfRangeException2("value");
        }
        super.setAttributes(value);
    }
}
