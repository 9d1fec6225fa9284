/*
 * Reads and writes a table holding a glyph count and, in its longer form, thirteen more count
 * fields, choosing the form from the version read first. The constructor and write visit the
 * fields in the same order and stop at the same point for the short version.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BigEndianWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;

public class MaxProfileTable extends FontTable {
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

    public MaxProfileTable(BinaryStreamReader reader) {
        version = reader.readInt64();

        numGlyphs = reader.readUInt32();

        // For version 0x00005000 only numGlyphs is read and every other count stays zero; the
        // check follows numGlyphs because both forms start with it.
        if ((version & 0xFFFFFFFFL) == 0x00005000) {
            return;
        }

        // Any version other than the two accepted ones throws after numGlyphs has already been
        // consumed.
        if ((version & 0xFFFFFFFFL) != 0x00010000) {
            throw new NotSupportedException2("Unsupported maximum profile version.");
        }

        maxPoints = reader.readUInt32();

        maxContours = reader.readUInt32();

        maxCompositePoints = reader.readUInt32();

        maxCompositeContours = reader.readUInt32();

        maxZones = reader.readUInt32();

        maxTwilightPoints = reader.readUInt32();

        maxStorage = reader.readUInt32();

        maxFunctionDefs = reader.readUInt32();

        maxInstructionDefs = reader.readUInt32();

        maxStackElements = reader.readUInt32();

        maxSizeOfInstructions = reader.readUInt32();

        maxComponentElements = reader.readUInt32();

        maxComponentDepth = reader.readUInt32();
    }

    /**
     * Checks the same version value as the constructor, so a short-form table gets no further
     * fields written.
     */
    @Override
    public void write(BigEndianWriter writer) {
        writer.writeLong(version);

        // Each count is masked to its low 16 bits before writing; numGlyphs 70000 would go out as
        // 4464.
        writer.writeShort(numGlyphs & 0xFFFF);

        if ((version & 0xFFFFFFFFL) == 0x00005000) {
            return;
        }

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
