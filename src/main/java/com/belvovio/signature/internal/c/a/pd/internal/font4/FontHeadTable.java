/*
 * Parses a font header table from a BinaryReader field by field in a fixed order, and writes the
 * fields back in that same order through writeTo. The constructor rejects every version but one
 * before reading further, so a constructed object always holds that version in its low 32 bits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryWriter;

public class FontHeadTable extends FontProgram2 {
    public long version;
    public short majorRevision;
    public short minorRevision;

    public short magicNumber;
    public int created;
    public short xMin;
    public short yMin;
    public short xMax;
    public short yMax;

    public short macStyle;
    public short lowestRecPpem;
    public short fontDirectionHint;
    public short indexToLocFormat;
    public short glyphDataFormat;

    public short unitsPerEm;
    public short flagsExtra;
    public int checksumTail;

    /**
     * Reads are strictly sequential, so reordering any line shifts every later field. Only the low
     * 32 bits of the version are compared with 65536 (0x00010000); the upper bits are ignored, and
     * a mismatch throws before any other field is read.
     */
    public FontHeadTable(BinaryReader reader) {
        version = reader.readLong();

        if ((version & 0xFFFFFFFFL) != 65536L) {
            throw new UnsupportedOperationException("Unsupported font head version.");
        }

        majorRevision = reader.readShort();
        minorRevision = reader.readShort();

        magicNumber = reader.readShort();

        created = reader.readInt32();

        xMin = reader.readShort();
        yMin = reader.readShort();
        xMax = reader.readShort();
        yMax = reader.readShort();

        macStyle = reader.readShort();
        lowestRecPpem = reader.readShort();
        fontDirectionHint = reader.readShort();
        indexToLocFormat = reader.readShort();
        glyphDataFormat = reader.readShort();

        unitsPerEm = reader.readShort();
        flagsExtra = reader.readShort();
        checksumTail = reader.readInt32();
    }

    @Override
    public void writeTo(BinaryWriter writer) {
        writer.writeLong(version);

        writer.writeShort(majorRevision);
        writer.writeShort(minorRevision);

        writer.writeShort(magicNumber);

        // Only the low 16 bits of created are written, through writeShort: a created value of
        // 0x12345678 goes out as 0x5678. checksumTail at the end is written the same way.
        writer.writeShort(created & 0xFFFF);

        writer.writeShort(xMin);
        writer.writeShort(yMin);
        writer.writeShort(xMax);
        writer.writeShort(yMax);

        writer.writeShort(macStyle);
        writer.writeShort(lowestRecPpem);
        writer.writeShort(fontDirectionHint);
        writer.writeShort(indexToLocFormat);
        writer.writeShort(glyphDataFormat);

        writer.writeShort(unitsPerEm);
        writer.writeShort(flagsExtra);
        writer.writeShort(checksumTail & 0xFFFF);
    }
}
