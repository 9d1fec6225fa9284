/*
 * Record whose kind may only be set to zero; every other value makes setKind throw before the kind
 * changes.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public class DataPoint2 extends ShortBase {
    public DataPoint2(RecordBase record) {
        super(record);
    }

    @Override
    public short getKind() {
        return super.getKind();
    }

    @Override
    public void setKind(short kind) {
        // only a zero kind is accepted for this record
        if (kind != (byte) 0) {
            throw new ArgumentOutOfRangeException("value");
        }

        // Reached only for zero, so after a successful call getKind returns 0.
        super.setKind(kind);
    }
}
