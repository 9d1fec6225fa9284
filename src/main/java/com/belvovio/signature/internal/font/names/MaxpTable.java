/*
 * Parses a maximum profile table from a BinaryReader: a version value and the glyph count always,
 * then thirteen unsigned 16-bit limits only for the second accepted version.
 */
package com.belvovio.signature.internal.font.names;

import com.belvovio.signature.internal.c.a.a.g.fonts3.BinaryReader;
import com.belvovio.signature.internal.exceptions.NotSupportedException3;

public class MaxpTable extends FontRecord
{

    public long version;
    public int glyphCount;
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


    public MaxpTable(BinaryReader reader)
    {

        version = reader.readInt64();
        glyphCount = reader.readUInt16();

        // Only the low 32 bits of the value from readInt64 are compared. Value 0x00005000 stops
        // here, leaving every limit field at 0.
        if ((version & 0xFFFFFFFFL) == 0x00005000L)
        {
            return;
        }

        // Any version other than these two throws NotSupportedException3 before more bytes are
        // read.
        if ((version & 0xFFFFFFFFL) != 0x00010000L)
        {
            throw new NotSupportedException3("Unsupported maximum profile version.");
        }

        // The fields are read in this fixed order; reordering would shift every later value.
        maxPoints = reader.readUInt16();
        maxContours = reader.readUInt16();
        maxCompositePoints = reader.readUInt16();
        maxCompositeContours = reader.readUInt16();
        maxZones = reader.readUInt16();
        maxTwilightPoints = reader.readUInt16();
        maxStorage = reader.readUInt16();
        maxFunctionDefs = reader.readUInt16();
        maxInstructionDefs = reader.readUInt16();
        maxStackElements = reader.readUInt16();
        maxSizeOfInstructions = reader.readUInt16();
        maxComponentElements = reader.readUInt16();
        maxComponentDepth = reader.readUInt16();

    }
}
