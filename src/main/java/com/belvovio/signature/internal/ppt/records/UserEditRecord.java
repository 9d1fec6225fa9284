/*
 * Serializes a fixed 8-byte record of type 1058 as an unsigned 32-bit offset, an unsigned 16-bit
 * type and a reserved 16-bit field.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class UserEditRecord extends Record {
    private long lastViewedOffset;
    private int lastViewedType;

    public UserEditRecord() {
        getHeader().setRecordType(1058);
    }

    public final long getLastViewedOffset() {
        return this.lastViewedOffset;
    }

    public final void setLastViewedOffset(long value) {
        this.lastViewedOffset = value;
    }

    public final int getLastViewedType() {
        return this.lastViewedType;
    }

    public final void setLastViewedType(int value) {
        this.lastViewedType = value;
    }

    @Override
    protected void readFields(BinaryReader reader) {
        this.lastViewedOffset = reader.readUInt32();
        this.lastViewedType = reader.readUInt16();
        // The reserved field is read only to advance the reader and is written back as 0.
        reader.readUInt16();
    }

    @Override
    public void writeFields(BinaryWriter writer) {
        writer.writeUInt32(this.lastViewedOffset & 4294967295L);
        // Only the low 16 bits of lastViewedType are written, so 65536 becomes 0.
        writer.writeUInt16(this.lastViewedType & '\uffff');
        writer.writeUInt16(0);
    }

    @Override
    public int getSize() {
        return 8;
    }
}
