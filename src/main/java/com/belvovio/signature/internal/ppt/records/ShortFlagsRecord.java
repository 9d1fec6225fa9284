/*
 * Serializes a fixed 4-byte record of type 4058 as a signed 16-bit value followed by 16 bits of
 * flags. The accessors read and set single flag bits, and setFlag3Exclusive keeps bits 2 and 4 as
 * a pair.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ShortFlagsRecord extends Record {
    private short shortValue;
    private int flags;

    public ShortFlagsRecord() {
        getHeader().setRecordType(4058);
        // A new record starts with bit 2 set, which is the same state setFlag3Exclusive(false)
        // produces.
        this.flags = 2;
    }

    @Override
    protected void readFields(BinaryReader reader) {
        this.shortValue = reader.readInt16();
        // Masking keeps flags within 0..65535, so the short cast in writeFields round-trips.
        this.flags = reader.readUInt16() & '\uffff';
    }

    @Override
    public void writeFields(BinaryWriter writer) {
        writer.writeInt16(this.shortValue);
        // The cast keeps the low 16 bits; for example, 65535 is written as -1 and reads back as
        // 65535.
        writer.writeInt16((short) this.flags);
    }

    @Override
    public int getSize() {
        return 4;
    }

    public final short getShortValue() {
        return this.shortValue;
    }

    public final void setShortValue(short value) {
        this.shortValue = value;
    }

    /**
     * Flag1 is bit 1, Flag3 is 4, Flag4 is 8, Flag5 is 16 and Flag6 is 32, and bit 2 has no getter
     * of its own.
     */
    public final boolean isFlag1Set() {
        return (this.flags & 1) != 0;
    }

    public final void setFlag1(boolean value) {
        if (value) {
            this.flags |= 1;
        } else {
            this.flags &= -2;
        }
    }

    public final boolean isFlag4Set() {
        return (this.flags & 8) != 0;
    }

    public final void setFlag4(boolean value) {
        if (value) {
            this.flags |= 8;
        } else {
            this.flags &= -9;
        }
    }

    public final boolean isFlag5Set() {
        return (this.flags & 16) != 0;
    }

    public final void setFlag5(boolean value) {
        if (value) {
            this.flags |= 16;
        } else {
            this.flags &= -17;
        }
    }

    public final boolean isFlag6Set() {
        return (this.flags & 32) != 0;
    }

    public final void setFlag6(boolean value) {
        if (value) {
            this.flags |= 32;
        } else {
            this.flags &= -33;
        }
    }

    public final boolean isFlag3Set() {
        return (this.flags & 4) != 0;
    }

    // bits 2 and 4 are mutually exclusive
    public final void setFlag3Exclusive(boolean value) {
        // True clears 2 and sets 4, and false clears 4 and sets 2, so after any call exactly one
        // of the two is set. For example, flags 6 with true becomes 4.
        if (value) {
            this.flags &= -3;
            this.flags |= 4;
        } else {
            this.flags &= -5;
            this.flags |= 2;
        }
    }
}
