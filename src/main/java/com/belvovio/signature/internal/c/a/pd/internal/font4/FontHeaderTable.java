/*
 * Reads a font header table from a BinaryReader in a single pass in the constructor, taking each
 * field in fixed order and throwing UnsupportedOperationException when the version or magic number
 * does not match. The parsed values are kept in public fields. getMacStyleFlags then reduces
 * macStyle to its lowest three bits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;

public class FontHeaderTable {
    public long version;
    public long fontRevision;
    public long checksumAdjustment;
    public long magicNumber;
    public int created;
    public int modified;
    public short xMin;
    public short yMin;
    public short xMax;
    public short yMax;
    public int macStyle;
    public int lowestRecPpem;
    public short fontDirectionHint;
    public short indexToLocFormat;
    public short glyphDataFormat;

    ///
    /// Read in the head table
    ///
    public FontHeaderTable(BinaryReader reader) {
        this.version = reader.readLong();
        // Only the low 32 bits of the value read are compared, so any higher bits do not affect
        // whether the version check passes.
        if ((version & 0xFFFFFFFFL) != 0x00010000L) {
            throw new UnsupportedOperationException("Unsupported font head version.");
        }
        fontRevision = reader.readLong();
        checksumAdjustment = reader.readLong();
        magicNumber = reader.readLong();
        // As with the version, only the low 32 bits are checked against the magic constant.
        if ((magicNumber & 0xFFFFFFFFL) != 0x5F0F3CF5L) {
            throw new UnsupportedOperationException("Unsupported font head magic number.");
        }
        created = reader.readInt32();
        modified = reader.readInt32();
        // skip the next four 32-bit values
        reader.readInt();
        // These results are discarded; the calls only advance the reader, so dropping any of them
        // would misalign every field read afterwards.
        reader.readInt();
        reader.readInt();
        reader.readInt();
        xMin = reader.readShort();
        yMin = reader.readShort();
        xMax = reader.readShort();
        yMax = reader.readShort();
        macStyle = reader.readInt32();
        lowestRecPpem = reader.readInt32();
        fontDirectionHint = reader.readShort();
        indexToLocFormat = reader.readShort();
        glyphDataFormat = reader.readShort();
    }

    public int getMacStyleFlags() {
        int s = 0;

        // Each step copies one of bits 0, 1 and 2 into the result and ignores all higher bits; for
        // example, macStyle 0x0025 (bits 0, 2 and 5 set) yields 1 | 4 = 5.
        int flag = ((this.macStyle & 0xFFFF) & (1 << 0));
        if (flag != 0) s |= 1;

        flag = ((this.macStyle & 0xFFFF) & (1 << 1));
        if (flag != 0) s |= 2;

        flag = ((this.macStyle & 0xFFFF) & (1 << 2));
        if (flag != 0) s |= 4;

        return s;

    }
}
