/*
 * Reads and writes a maximum profile table: a 32-bit version, the glyph count and, for version
 * 0x00010000 only, thirteen more 16-bit limits. The constructor parses the table from the reader,
 * and write emits the same fields in the same order, so the two must stay in step.
 */
package com.belvovio.signature.internal.c.a.i.internal.font2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.support.io.BinaryReader;
import com.belvovio.signature.internal.support.io.BinaryWriter;

class MaxProfileTable extends FontTable
{

    /**
     * This is the version as read; only 0x00005000 and 0x00010000 get past the constructor.
     */
    long version;
    int numGlyphs;
    int maxPoints;
    int maxContours;
    int maxCompositePoints;
    int maxCompositeContours;
    int maxZones;
    int maxTwilightPoints;
    int maxStorage;
    int maxFunctionDefs;
    int maxInstructionDefs;
    int maxStackElements;
    int maxSizeOfInstructions;
    int maxComponentElements;
    int maxComponentDepth;

    MaxProfileTable(BinaryReader reader)
    {
        version = reader.readUInt32();
        numGlyphs = reader.readUInt16();

        // Masking to 32 bits compares the version as unsigned. Version 0x00005000 stops after
        // numGlyphs and leaves every other limit at 0; any version other than these two throws
        // NotSupportedException.
        if ((version & 0xFFFFFFFFL) == 0x00005000)
            return;
        else if ((version & 0xFFFFFFFFL) != 0x00010000)
            throw new NotSupportedException("Unsupported maximum profile version.");

        // The thirteen limits are read in this fixed order, and write repeats it.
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

    @Override
    void write(BinaryWriter writer)
    {
        writer.writeUInt32(version);
        // Each int is masked to its low 16 bits before it is written.
        writer.writeUInt16(numGlyphs & 0xFFFF);

        // A 0x00005000 table ends after the glyph count, which matches what the constructor read.
        if ((version & 0xFFFFFFFFL) == 0x00005000)
            return;

        writer.writeUInt16(maxPoints & 0xFFFF);
        writer.writeUInt16(maxContours & 0xFFFF);
        writer.writeUInt16(maxCompositePoints & 0xFFFF);
        writer.writeUInt16(maxCompositeContours & 0xFFFF);
        writer.writeUInt16(maxZones & 0xFFFF);
        writer.writeUInt16(maxTwilightPoints & 0xFFFF);
        writer.writeUInt16(maxStorage & 0xFFFF);
        writer.writeUInt16(maxFunctionDefs & 0xFFFF);
        writer.writeUInt16(maxInstructionDefs & 0xFFFF);
        writer.writeUInt16(maxStackElements & 0xFFFF);
        writer.writeUInt16(maxSizeOfInstructions & 0xFFFF);
        writer.writeUInt16(maxComponentElements & 0xFFFF);
        writer.writeUInt16(maxComponentDepth & 0xFFFF);
    }
}
