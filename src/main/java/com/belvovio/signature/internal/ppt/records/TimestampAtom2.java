/*
 * Record of type 61754 with a fixed 8-byte body: a signed 32-bit flag word and then an unsigned
 * 32-bit timestamp, read and written in that order.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class TimestampAtom2 extends Record {
    private int flags;
    private long timestamp;

    public TimestampAtom2() {
        this.getHeader().setRecordType(61754);
    }

    @Override
    protected void readRecord(BinaryReader reader) {
        this.flags = reader.readInt32();
        this.timestamp = reader.readUInt32();
    }

    @Override
    public void writeRecord(BinaryWriter writer) {
        writer.writeInt32(this.flags);
        // The mask writes the timestamp as its low 32 bits.
        writer.write(this.timestamp & 0xffffffffL);
    }

    @Override
    public int getRecordSize() {
        return 8;
    }

    public final void setFlagBit0(boolean value) {
        if (value) {
            this.flags |= 0x1;
        } else {
            this.flags &= ~0x1;
        }
    }

    public final void setTimestamp(int value) {
        // The mask treats the int as unsigned, so -1 is stored as 4294967295.
        timestamp = value & 0xffffffffL;
    }
}
