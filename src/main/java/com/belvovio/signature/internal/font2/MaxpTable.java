/*
 * Reads and writes a glyph-count table in two layouts chosen by its version number. Version 0x5000
 * holds only the glyph count, and 0x10000 adds thirteen unsigned 16-bit limits. writeTo emits the
 * fields in the same order as the constructor reads them and stops at the same point.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.paths.BinaryWriter;
import com.belvovio.signature.internal.paths.FontDataReader;

public class MaxpTable extends FontTable 
{
    public long version;
    public int numGlyphs;
    public int maxPoints;
    public int maxContours;
    public int maxCompositePoints;
    public int maxCompositeContours;
    public int maxZones;
    public int maxTwilightPoints;
    public int maxStorage;
    public int maxFunctionDefs;
    public int maxInstructionDefs;
    public int maxStackElements;
    public int maxSizeOfInstructions;
    public int maxComponentElements;
    public int maxComponentDepth;

    public MaxpTable(FontDataReader reader)
    {
        this.version = reader.readUInt32();
        // Fields after numGlyphs stay zero for version 0x5000, because the constructor returns
        // before reading them.
        this.numGlyphs = reader.readUInt16();
        // version 0x5000 tables contain only the glyph count
        if ((this.version & 0xFFFFFFFFL) == 0x00005000)
            return;
        // Any version other than the two handled ones throws after the version and glyph count
        // have already been consumed from the reader.
        if ((this.version & 0xFFFFFFFFL) != 0x00010000)
            throw new NotSupportedException("Unsupported maximum profile version.");
        this.maxPoints = reader.readUInt16();
        this.maxContours = reader.readUInt16();
        this.maxCompositePoints = reader.readUInt16();
        this.maxCompositeContours = reader.readUInt16();
        this.maxZones = reader.readUInt16();
        this.maxTwilightPoints = reader.readUInt16();
        this.maxStorage = reader.readUInt16();
        this.maxFunctionDefs = reader.readUInt16();
        this.maxInstructionDefs = reader.readUInt16();
        this.maxStackElements = reader.readUInt16();
        this.maxSizeOfInstructions = reader.readUInt16();
        this.maxComponentElements = reader.readUInt16();
        this.maxComponentDepth = reader.readUInt16();
    }

    /**
     * Serializes table or its parts to binary writer
     *
     * @param writer binary writer
     */
    @Override
    public void writeTo(BinaryWriter writer)
    {
        writer.writeLong(this.version);
        // Masking keeps the low 16 bits, so a count of 70000 would be written as 4464.
        writer.writeShort(this.numGlyphs & 0xFFFF);
        // Mirrors the constructor's early return, so a 0x5000 table is written with no limit
        // fields.
        if ((this.version & 0xFFFFFFFFL) == 0x00005000)
            return;
        writer.writeShort(this.maxPoints & 0xFFFF);
        writer.writeShort(this.maxContours & 0xFFFF);
        writer.writeShort(this.maxCompositePoints & 0xFFFF);
        writer.writeShort(this.maxCompositeContours & 0xFFFF);
        writer.writeShort(this.maxZones & 0xFFFF);
        writer.writeShort(this.maxTwilightPoints & 0xFFFF);
        writer.writeShort(this.maxStorage & 0xFFFF);
        writer.writeShort(this.maxFunctionDefs & 0xFFFF);
        writer.writeShort(this.maxInstructionDefs & 0xFFFF);
        writer.writeShort(this.maxStackElements & 0xFFFF);
        writer.writeShort(this.maxSizeOfInstructions & 0xFFFF);
        writer.writeShort(this.maxComponentElements & 0xFFFF);
        writer.writeShort(this.maxComponentDepth & 0xFFFF);
    }
}
