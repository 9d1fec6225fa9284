/*
 * Reads the maximum profile table: the version and glyph count always, and the thirteen further
 * limits only for version 1.0. Version 0.5 returns early and leaves those limits at 0, and any
 * other version throws NotSupportedException.
 */
package com.belvovio.signature.internal.fonts7;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;

public class MaxpTable extends FontResource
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

    public MaxpTable(ReverseByteReader reader)
    {
        this.version = reader.readReversedLong();
        // numGlyphs is read before the version check so both accepted versions provide it, as an
        // unsigned value up to 65535.
        this.numGlyphs = reader.readReversedUnsignedShort();

        if ((int) ((this.version) & 0xFFFFFFFFL) == 0x00005000) // 0.5
        {
            return;
        }
        if ((int) ((this.version) & 0xFFFFFFFFL) != 0x00010000) // 1.0
        {
            throw new NotSupportedException("Unsupported maximum profile version.");
        }

        // These fields follow numGlyphs directly and must be read in this order, since each read
        // advances the reader and reordering would shift every later value.
        this.maxPoints = reader.readReversedUnsignedShort();
        this.maxContours = reader.readReversedUnsignedShort();
        this.maxCompositePoints = reader.readReversedUnsignedShort();
        this.maxCompositeContours = reader.readReversedUnsignedShort();
        this.maxZones = reader.readReversedUnsignedShort();
        this.maxTwilightPoints = reader.readReversedUnsignedShort();
        this.maxStorage = reader.readReversedUnsignedShort();
        this.maxFunctionDefs = reader.readReversedUnsignedShort();
        this.maxInstructionDefs = reader.readReversedUnsignedShort();
        this.maxStackElements = reader.readReversedUnsignedShort();
        this.maxSizeOfInstructions = reader.readReversedUnsignedShort();
        this.maxComponentElements = reader.readReversedUnsignedShort();
        this.maxComponentDepth = reader.readReversedUnsignedShort();
    }
}
