/*
 * Parses the font header table from a BinaryStreamReader into public fields, in a fixed order, and
 * writes those fields back through a BigEndianWriter in the same order. The constructor stops with
 * NotSupportedException2 when the version value is not 0x00010000. Callers may change any public
 * field between construction and write(). Because write() emits the fields in the order the
 * constructor reads them, any field added or reordered must change in both places.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public class FontHeader extends FontTable {
    public long version;
    public short fontRevisionHigh;
    public short fontRevisionLow;
    public short checkSumAdjustment;
    public int flags;
    public short unitsPerEm;
    public short createdHigh;
    public short createdLow;
    public short modifiedHigh;
    public short modifiedLow;
    public short xMin;
    public short yMin;
    public short xMax;
    public short yMax;
    public short macStyle;
    public short lowestRecPPEM;
    public int glyphDataFormat;

    public FontHeader(BinaryStreamReader reader) {

        version = reader.readInt64();
        // Only the low 32 bits of the read value are compared, so any higher bits it carries are
        // ignored by this check but are still written back unchanged by write().
        if ((version & 0xFFFFFFFFL) != 0x00010000L) {
            throw new NotSupportedException2("Unsupported font head version.");
        }

        fontRevisionHigh = reader.readInt16();
        fontRevisionLow = reader.readInt16();
        checkSumAdjustment = reader.readInt16();
        // flags and glyphDataFormat come from readUInt32 into int fields, unlike the surrounding
        // readInt16 fields.
        flags = reader.readUInt32();
        unitsPerEm = reader.readInt16();
        createdHigh = reader.readInt16();
        createdLow = reader.readInt16();
        modifiedHigh = reader.readInt16();
        modifiedLow = reader.readInt16();
        xMin = reader.readInt16();
        yMin = reader.readInt16();
        xMax = reader.readInt16();
        yMax = reader.readInt16();
        macStyle = reader.readInt16();
        lowestRecPPEM = reader.readInt16();
        glyphDataFormat = reader.readUInt32();
    }

    @Override
    public void write(BigEndianWriter writer) {
        writer.writeLong(version);
        writer.writeShort(fontRevisionHigh);
        writer.writeShort(fontRevisionLow);
        writer.writeShort(checkSumAdjustment);
        // Only the low 16 bits of flags, and later of glyphDataFormat, are written, each as a
        // short, matching the width of the neighbouring short fields.
        writer.writeShort(flags & 0xFFFF);
        writer.writeShort(unitsPerEm);
        writer.writeShort(createdHigh);
        writer.writeShort(createdLow);
        writer.writeShort(modifiedHigh);
        writer.writeShort(modifiedLow);
        writer.writeShort(xMin);
        writer.writeShort(yMin);
        writer.writeShort(xMax);
        writer.writeShort(yMax);
        writer.writeShort(macStyle);
        writer.writeShort(lowestRecPPEM);
        writer.writeShort(glyphDataFormat & 0xFFFF);
    }
}
