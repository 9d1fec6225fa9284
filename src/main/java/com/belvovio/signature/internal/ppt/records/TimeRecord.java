/*
 * Serializes a fixed 8-byte record of type 61737 as two unsigned 32-bit values, low then high,
 * kept in longs.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class TimeRecord extends Record {
    private long valueLow;
    private long valueHigh;

    public TimeRecord() {
        getHeader().setRecordType(61737);
    }

    @Override
    protected void readFields(BinaryReader reader) {
        this.valueLow = reader.readUInt32();
        this.valueHigh = reader.readUInt32();
    }

    @Override
    public void writeFields(BinaryWriter writer) {
        // Only the low 32 bits of each long are written; for example, 4294967296 is written as 0.
        writer.writeUInt32(this.valueLow & 4294967295L);
        writer.writeUInt32(this.valueHigh & 4294967295L);
    }

    @Override
    public int getSize() {
        return 8;
    }

    public final long getValueLow() {
        return this.valueLow;
    }

    public final void setValueLow(long value) {
        this.valueLow = value;
    }

    public final long getValueHigh() {
        return this.valueHigh;
    }

    public final void setValueHigh(long value) {
        this.valueHigh = value;
    }
}
