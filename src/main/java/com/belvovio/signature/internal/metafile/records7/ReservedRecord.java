/*
 * A record with no data of its own whose flags can only be zero. setFlags throws for any other
 * value before delegating to the superclass.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

/**
 * Reserved record. Its flags must stay zero.
 */
public class ReservedRecord extends RecordBase {
    public ReservedRecord(RecordBase3 context) {
        super(context);
    }

    @Override
    public short getFlags() {
        return super.getFlags();
    }

    @Override
    public void setFlags(short value) {
        // Rejecting the value before the superclass call means a non-zero value is never stored.
        if (value != 0) {
            throw new ArgumentOutOfRangeException("value");
        }
        super.setFlags(value);
    }
}
