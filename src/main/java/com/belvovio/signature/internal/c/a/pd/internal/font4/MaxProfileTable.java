package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryWriter;

/**
 * Represents the maximum profile table of a TrueType font.
 */
public class MaxProfileTable extends FontProgram2
{
    /// <summary>
    /// Gets or sets the version of this table.
    /// </summary>
    public long version;
    /// <summary>
    /// Gets or sets the number of glyphs in this font.
    /// </summary>
    public /*UInt16*/int numGlyphs;
    /// <summary>
    /// Gets or sets the maximum points in a non-composite glyph in this font.
    /// </summary>
    public /*UInt16*/int maxPoints;
    /// <summary>
    /// Gets or sets the maximum contours in a non-composite glyph in this font.
    /// </summary>
    public /*UInt16*/int maxContours;
    /// <summary>
    /// Gets or sets the maximum points in a composite glyph in this font.
    /// </summary>
    public /*UInt16*/int maxCompositePoints;
    /// <summary>
    /// Gets or sets the maximum contours in a composite glyph in this font.
    /// </summary>
    public /*UInt16*/int maxCompositeContours;
    /// <summary>
    /// Gets or sets the maximum number of zones used in this font.
    /// </summary>
    public /*UInt16*/int maxZones;
    /// <summary>
    /// Gets or sets the maximum number of points used in the Z0 zone in this font.
    /// </summary>
    public /*UInt16*/int maxTwilightPoints;
    /// <summary>
    /// Gets or sets the maximum number of storage locations used in this font.
    /// </summary>
    public /*UInt16*/int maxStorage;
    /// <summary>
    /// Gets or sets the maximum number of function definitions in this font's 'fpgm' table.
    /// </summary>
    public /*UInt16*/int maxFunctionDefs;
    /// <summary>
    /// Gets or sets the maximum amount of elements on the stack of any instruction in this font.
    /// </summary>
    public /*UInt16*/int maxStackElements;
    /// <summary>
    /// Gets or sets the maximum number of instruction definitions in this font's 'fpgm' table.
    /// </summary>
    public /*UInt16*/int maxInstructionDefs;
    /// <summary>
    /// Gets or sets the maximum number of bytes in the longest glyph's instructions in this font.
    /// </summary>
    public /*UInt16*/int maxSizeOfInstructions;
    /// <summary>
    /// Gets or sets the maximum number of elements for any composite glyph in this font.
    /// </summary>
    public /*UInt16*/int maxComponentElements;
    /// <summary>
    /// Gets or sets the maximum level of recursion for any composite glyph in this font.
    /// </summary>
    public /*UInt16*/int maxComponentDepth;
    

    /**
     * Initializes a new instance of the {@code MaxProfileTable} class.
     */
    public MaxProfileTable(BinaryReader reader)
    {
        // The version is masked to its low 32 bits before each comparison, so only those bits
        // select the layout.
        this.version = reader.readLong(); // fixed-point
        this.numGlyphs = reader.readInt32();

        // Version 0.5 stores only the version and numGlyphs, so reading stops here and every other
        // field stays 0.
        if ((this.version & 0xFFFFFFFFL) == 0x00005000)
        {
            // version 0.5
            return;
        }

        // Any version other than 0.5 or 1.0 throws, leaving the reader just past numGlyphs.
        if ((this.version & 0xFFFFFFFFL) != 0x00010000)
        {
            throw new UnsupportedOperationException("Unsupported maximum profile version.");
        }

        // version 1.0
        this.maxPoints = reader.readInt32();
        this.maxContours = reader.readInt32();
        this.maxCompositePoints = reader.readInt32();
        this.maxCompositeContours = reader.readInt32();
        this.maxZones = reader.readInt32();
        this.maxTwilightPoints = reader.readInt32();
        this.maxStorage = reader.readInt32();
        this.maxFunctionDefs = reader.readInt32();
        // Read order differs from field declaration order: maxInstructionDefs comes before
        // maxStackElements. write must keep this same order.
        this.maxInstructionDefs = reader.readInt32();
        this.maxStackElements = reader.readInt32();
        this.maxSizeOfInstructions = reader.readInt32();
        this.maxComponentElements = reader.readInt32();
        this.maxComponentDepth = reader.readInt32();
    }

    /// <summary>
    /// Writes the table to the specified data writer.
    /// </summary>
    /// <param name="table">The data writer.</param>
    @Override
    public void write(BinaryWriter table)
    {
        // write keeps the read layout: version first, then numGlyphs, then for version 1.0 the
        // thirteen limits.
        table.writeLong(this.version);
        // Each value is written as its low 16 bits, so 70000 is stored as 4464 (70000 - 65536).
        table.writeShort(this.numGlyphs & 0xFFFF);

        // Unlike the constructor, write does not reject other versions; any version other than 0.5
        // gets the full 1.0 field list.
        if ((this.version & 0xFFFFFFFFL) == 0x00005000)
        {
            // version 0.5
            return;
        }

        // version 1.0
        table.writeShort(this.maxPoints & 0xFFFF);
        table.writeShort(this.maxContours & 0xFFFF);
        table.writeShort(this.maxCompositePoints & 0xFFFF);
        table.writeShort(this.maxCompositeContours & 0xFFFF);
        table.writeShort(this.maxZones & 0xFFFF);
        table.writeShort(this.maxTwilightPoints & 0xFFFF);
        table.writeShort(this.maxStorage & 0xFFFF);
        table.writeShort(this.maxFunctionDefs & 0xFFFF);
        // This order must match the constructor's read order, with maxInstructionDefs before
        // maxStackElements.
        table.writeShort(this.maxInstructionDefs & 0xFFFF);
        table.writeShort(this.maxStackElements & 0xFFFF);
        table.writeShort(this.maxSizeOfInstructions & 0xFFFF);
        table.writeShort(this.maxComponentElements & 0xFFFF);
        table.writeShort(this.maxComponentDepth & 0xFFFF);
    }
}
