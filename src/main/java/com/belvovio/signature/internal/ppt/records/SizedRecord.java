package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Record holding a 32-bit value, a 16-bit flags field and a 16-bit version.
 */
public class SizedRecord extends Record {
    protected long value;
    protected int flags;
    /**
     * Default used when a record is built rather than read; readData overwrites it.
     */
    protected int version = 0x300A;

    /**
     * Loads the current record from the stream.
     *
     * @param reader BinaryReader reader of the record.
     */
    @Override
    protected void readData(BinaryReader reader) {
        value = reader.readUInt32();
        // Only the low 16 bits are kept, so flags stays within 0..0xFFFF.
        flags = reader.readUInt16() & 0xFFFF;
        version = reader.readUInt16();
    }

    /**
     * Writes record data to BinaryWriter.
     *
     * @param writer BinaryWriter writer of the record
     */
    @Override
    public void writeData(BinaryWriter writer) {
        writer.writeUInt32(value);
        writer.writeUInt16(flags & 0xFFFF);
        writer.writeUInt16(version);
    }

    /**
     * Returns the length of the record data.
     *
     * @return int
     */
    @Override
    public int getDataLength() {
        // 4 bytes of value, 2 of flags and 2 of version.
        return 8;
    }

    public final boolean isBit0() {
        return (flags & 0x01) == 0x01;
    }

    /**
     * Sets or clears only bit 0 of flags. Bits 1 and 2 have matching pairs below.
     */
    public final void setBit0(boolean value) {
        if (value) {
            flags |= 0x01;
        } else {
            flags &= (~0x01);
        }
    }

    public final boolean isBit1() {
        return (flags & 0x02) == 0x02;
    }

    public final void setBit1(boolean value) {
        if (value) {
            flags |= 0x02;
        } else {
            flags &= (~0x02);
        }
    }

    public final boolean isBit2() {
        return (flags & 0x04) == 0x04;
    }

    public final void setBit2(boolean value) {
        if (value) {
            flags |= 0x04;
        } else {
            flags &= (~0x04);
        }
    }

    public final long getValue() {
        return value;
    }

    /**
     * True when the low 8 bits of getKind() equal 1. The higher bits are ignored.
     */
    public final boolean isEmptyFlag() {
        return (getKind() & 0xFF) == 0x01;
    }
}
