/*
 * Adds a Brush2 handle and extra bytes to BinaryRecord.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.core.records.Brush2;

public class ExtendedRecord extends BinaryRecord {
    private Brush2 handle = new Brush2();
    private byte[] extraBytes;

    /**
     * The static type BinaryRecord selects the BinaryRecord copy constructor, so the name,
     * descriptor and byte arrays are copied, while handle starts as a new Brush2.
     */
    public ExtendedRecord(BinaryRecord baseRecord) {
        super(baseRecord);
    }

    public ExtendedRecord(ExtendedRecord record) {
        super(record);

        // The handle and extraBytes are shared with the source, not cloned.
        this.handle = record.handle;
        this.extraBytes = record.getExtraBytes();
    }

    public Brush2 getHandle() {
        return this.handle;
    }

    public void setHandle(Brush2 value) {
        this.handle = value;
    }

    public byte[] getExtraBytes() {
        return this.extraBytes;
    }
}
