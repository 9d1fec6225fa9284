/*
 * Serializes a fixed 20-byte record of type 61761 made of three unsigned 32-bit values, a reserved
 * 32-bit word and a signed 32-bit flags field. The reserved word is dropped on read and written
 * back as 0.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ColorRecord extends Record {
    /**
     * These hold unsigned 32-bit values in longs, and writeFields keeps only their low 32 bits.
     */
    private long valueA;
    private long valueB;
    private long valueC;
    private int flags;

    public ColorRecord() {
        getHeader().setRecordType(61761);
    }

    @Override
    protected void readFields(BinaryReader reader) {
        this.valueA = reader.readUInt32();
        this.valueB = reader.readUInt32();
        this.valueC = reader.readUInt32();
        // The reserved word is read only to advance the reader past it.
        reader.readUInt32();
        this.flags = reader.readInt32();
    }

    @Override
    public void writeFields(BinaryWriter writer) {
        writer.writeUInt32(this.valueA & 4294967295L);
        writer.writeUInt32(this.valueB & 4294967295L);
        writer.writeUInt32(this.valueC & 4294967295L);
        writer.writeUInt32(0L);
        writer.writeInt32(this.flags);
    }

    @Override
    public int getSize() {
        // Five 4-byte fields: the three values, the reserved word and flags.
        return 20;
    }

    public final void setValueA(long value) {
        this.valueA = value;
    }

    public final void setValueB(long value) {
        this.valueB = value;
    }

    public final void setValueC(long value) {
        this.valueC = value;
    }

    /**
     * Flag1..Flag3 map to bits 1, 2 and 4. Clearing uses the complement mask (for example, -2 is
     * every bit except 1), so the other flags are left unchanged.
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
}
