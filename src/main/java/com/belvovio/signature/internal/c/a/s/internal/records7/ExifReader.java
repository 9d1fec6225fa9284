/*
 * Record holding a raw byte payload whose kind may only be set to zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

public class ExifReader extends RecordBase {
    private byte[] payload;

    public ExifReader(RecordBase record) {
        super(record);
    }

    public final void setPayload(byte[] value) {
        this.payload = value;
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

        // The copying constructor assigns the parent's kind straight to the field, so this zero
        // check covers only later setKind calls, not the kind taken from the parent.
        super.setKind(kind);
    }
}
