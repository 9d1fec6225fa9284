/*
 * Holds a fixed 8-byte atom of record type 3011 made of a 32-bit raw value, two single-byte flag
 * fields and a 16-bit reserved word. The constructor sets the header, and read and write move the
 * four fields in the same order.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ColorMapAtom extends Record {
    private int rawValue;
    private int flagsA;
    private int flagsB;
    private short reserved;

    public final int getRawValue() {
        return rawValue;
    }

    public final void setRawValue(int value) {
        rawValue = value;
    }

    public final int getFlagsA() {
        return flagsA;
    }

    public final void setFlagsA(int value) {
        flagsA = value;
    }

    public final int getFlagsB() {
        return flagsB;
    }

    public final void setFlagsB(int value) {
        flagsB = value;
    }

    public ColorMapAtom() {
        getHeader().setRecordType(3011);
        getHeader().setRecordVersion((byte) 0);
        getHeader().setRecordInstance((short) 0);
        reserved = 0;
    }

    @Override
    protected void read(BinaryReader reader) {
        rawValue = reader.readInt32();
        // The byte is masked with 0xFF so the flag reads as 0 to 255 instead of a negative number;
        // for example, byte 0xF0 gives 240, not -16.
        flagsA = (int) reader.readByte() & 0xFF;
        flagsB = (int) reader.readByte() & 0xFF;
        reserved = reader.readInt16();
    }

    @Override
    public void write(BinaryWriter writer) {
        writer.writeInt32(rawValue);
        // Only the low byte of each flag is written, so a value of 300 is stored as 44.
        writer.writeByte((byte) flagsA);
        writer.writeByte((byte) flagsB);
        writer.writeInt16(reserved);
    }

    @Override
    public int getRecordSize() {
        // 4 bytes for the raw value, plus 1 and 1 for the flags, plus 2 for the reserved word,
        // make 8.
        return 8;
    }
}
