/*
 * Parses a font header from a BinaryStreamReader in one fixed sequence of reads, rejecting a wrong
 * version or magic value, and exposes three style bits through getStyleFlags. The reader must be
 * positioned at the table start and is left just past glyphDataFormat.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public class FontHeaderTable {
    public long version;
    public long fontRevision;
    public long checkSumAdjustment;
    public long magicNumber;
    public int flags;
    public int unitsPerEm;
    public short xMin;
    public short yMin;
    public short xMax;
    public short yMax;
    public int macStyle;
    public int lowestRecPPEM;
    public short fontDirectionHint;
    public short indexToLocFormat;
    public short glyphDataFormat;

    public FontHeaderTable(BinaryStreamReader reader) {
        version = reader.readInt64();

        // Only the low 32 bits are compared; a mismatch throws NotSupportedException2 before later
        // fields are read.
        if ((version & 0xFFFFFFFFL) != 0x00010000) {
            throw new NotSupportedException2("Unsupported font head version.");
        }

        fontRevision = reader.readInt64();
        checkSumAdjustment = reader.readInt64();

        magicNumber = reader.readInt64();
        if ((magicNumber & 0xFFFFFFFFL) != 0x5f0f3cf5L) {
            throw new NotSupportedException2("Unsupported font head magic number.");
        }

        flags = reader.readUInt32();

        unitsPerEm = reader.readUInt32();

        // These four values are read only to advance the reader; dropping the reads would shift
        // every later field.
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();

        xMin = reader.readInt16();
        yMin = reader.readInt16();
        xMax = reader.readInt16();
        yMax = reader.readInt16();

        macStyle = reader.readUInt32();

        lowestRecPPEM = reader.readUInt32();

        fontDirectionHint = reader.readInt16();

        indexToLocFormat = reader.readInt16();

        glyphDataFormat = reader.readInt16();
    }

    public int getStyleFlags() {
        int ret = 0;
        // Keeps bits 0 to 2 of macStyle in place and drops the rest, so macStyle 0x000B gives 3.
        ret |= (((macStyle & 0xFFFF & 1) != 0) ? 1 : 0);
        ret |= (((macStyle & 0xFFFF & 2) != 0) ? 2 : 0);
        ret |= (((macStyle & 0xFFFF & 4) != 0) ? 4 : 0);
        return ret;
    }
}
