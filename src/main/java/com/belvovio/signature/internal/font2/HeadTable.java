/*
 * Reads a font's head table into public fields and writes them back through a BinaryWriter. The
 * constructor reads the values in table order, and writeTo writes them in that same order, so the
 * two sequences must stay aligned when fields change.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.paths.BinaryWriter;
import com.belvovio.signature.internal.paths.FontDataReader;

public class HeadTable extends FontTable {
	// Public fields to access every property of HEAD tables, starting from version
	public long version;
	public short fontRevision;
	public short checksumAdjustment;
	public short magicNumber;
	public int flags;
	public short unitsPerEm;
	public short created;
	public short modified;
	public short xMin;
	public short yMin;
	public short xMax;
	public short yMax;
	public short macStyle;
	public short lowestRecPPEM;
	public short fontDirectionHint;
	public short indexToLocFormat;
	public int glyphDataFormat;
	
	@Override
	public void writeTo(BinaryWriter writer)
	{
		// The writer receives the version as a long; it was read as an unsigned 32-bit value.
		writer.writeLong(version);
		writer.writeShort(fontRevision);
		writer.writeShort(checksumAdjustment);
		writer.writeShort(magicNumber);
		// flags comes from readUInt16 as an int, so masking keeps only its low 16 bits for
		// writeShort.
		writer.writeShort(flags & 0xFFFF);
		writer.writeShort(unitsPerEm);
		writer.writeShort(created);
		writer.writeShort(modified);
		writer.writeShort(xMin);
		writer.writeShort(yMin);
		writer.writeShort(xMax);
		writer.writeShort(yMax);
		writer.writeShort(macStyle);
		writer.writeShort(lowestRecPPEM);
		writer.writeShort(fontDirectionHint);
		writer.writeShort(indexToLocFormat);
		writer.writeShort(glyphDataFormat & 0xFFFF);
	}

    /**
     * Create an instance
     *
     * @param reader TrueType data reader
     */
    public HeadTable(FontDataReader reader) {
        version = reader.readUInt32();

        // Masking compares version as unsigned 32 bits; only 0x00010000, version 1.0 in 16.16
        // fixed point, passes, and anything else throws before any other field is read.
        if ((version & 0xffffffffL) != 0x00010000) {
            throw new NotSupportedException("Unsupported font head version.");
        }

        fontRevision = reader.readInt16();
        checksumAdjustment = reader.readInt16();
        magicNumber = reader.readInt16();
        // flags and glyphDataFormat are read unsigned into int fields, while the rest are read
        // signed into shorts.
        flags = reader.readUInt16();
        unitsPerEm = reader.readInt16();
        created = reader.readInt16();
        modified = reader.readInt16();
        xMin = reader.readInt16();
        yMin = reader.readInt16();
        xMax = reader.readInt16();
        yMax = reader.readInt16();
        macStyle = reader.readInt16();
        lowestRecPPEM = reader.readInt16();
        fontDirectionHint = reader.readInt16();
        indexToLocFormat = reader.readInt16();
        glyphDataFormat = reader.readUInt16();
    }
}
