/*
 * Serializes a fixed 12-byte record of type 61748 as an unsigned 32-bit low value, a signed 32-bit
 * flags word and an unsigned 32-bit high value, read and written in that order. The setters toggle
 * the six lowest flag bits independently.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ExtendedTimeRecord extends Record {
    /**
     * lowBits and highBits hold unsigned 32-bit values in longs, and writeFields keeps only their
     * low 32 bits.
     */
    private long lowBits;
    private int flags;
    private long highBits;

    public ExtendedTimeRecord() {
        getHeader().setRecordType(61748);
    }

    @Override
    protected void readFields(BinaryReader reader) {
        this.lowBits = reader.readUInt32();
        this.flags = reader.readInt32();
        this.highBits = reader.readUInt32();
    }

    @Override
    public void writeFields(BinaryWriter writer) {
        writer.writeUInt32(this.lowBits & 4294967295L);
        writer.writeInt32(this.flags);
        writer.writeUInt32(this.highBits & 4294967295L);
    }

    @Override
    public int getSize() {
        return 12;
    }

    public final long getLowBits() {
        return this.lowBits;
    }

    public final void setLowBits(long value) {
        this.lowBits = value;
    }

    /**
     * Flag1 through Flag6 map to bits 1, 2, 4, 8, 16 and 32. Clearing uses the complement; for
     * example, -33 keeps every bit except 32.
     */
    public final void setFlag1(boolean value) {
        if (value) {
            this.flags |= 1;
        } else {
            this.flags &= -2;
        }
    }

    public final void setFlag2(boolean value) {
        if (value) {
            this.flags |= 2;
        } else {
            this.flags &= -3;
        }
    }

    public final void setFlag3(boolean value) {
        if (value) {
            this.flags |= 4;
        } else {
            this.flags &= -5;
        }
    }

    public final void setFlag4(boolean value) {
        if (value) {
            this.flags |= 8;
        } else {
            this.flags &= -9;
        }
    }

    public final void setFlag5(boolean value) {
        if (value) {
            this.flags |= 16;
        } else {
            this.flags &= -17;
        }
    }

    public final void setFlag6(boolean value) {
        if (value) {
            this.flags |= 32;
        } else {
            this.flags &= -33;
        }
    }

    /**
     * The narrowing cast returns the stored unsigned value as a signed int, so 4294967295 reads
     * back as -1.
     */
    public final int getHighBits() {
        return (int) this.highBits;
    }

    /**
     * Masking removes sign extension, so -1 is stored as 4294967295 and a set followed by a get
     * returns the same int.
     */
    public final void setHighBits(int value) {
        this.highBits = value & 4294967295L;
    }
}
