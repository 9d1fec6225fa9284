package com.belvovio.signature.internal.c.a.b.internal.font;

import com.belvovio.signature.internal.common.engine.core.internal.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;
import com.belvovio.signature.internal.common.engine.core.internal.fontio.StreamWriter2;

/**
 * Maximum profile table of font.
 */
public class MaxpTable extends TableWriter {
    /**
     * Version number (0x00005000 for version 0.5, 0x00010000 for version 1.0).
     */
    public long version;

    /**
     * The number of glyphs in the font.
     */
    public int numGlyphs;

    /**
     * Maximum points in a non-composite glyph.
     */
    public int maxPoints;

    /**
     * Maximum contours in a non-composite glyph.
     */
    public int maxContours;

    /**
     * Maximum points in a composite glyph.
     */
    public int maxCompositePoints;

    /**
     * Maximum contours in a composite glyph.
     */
    public int maxCompositeContours;

    /**
     * 1 if instructions do not use the twilight zone (Z0), or 2 if instructions do use Z0; should be set to 2 in most cases.
     */
    public int maxZones;

    /**
     * Maximum points used in Z0.
     */
    public int maxTwilightPoints;

    /**
     * Number of Storage Area locations.
     */
    public int maxStorage;

    /**
     * Number of function definitions.
     */
    public int maxFunctionDefs;

    /**
     * Number of instruction definitions.
     */
    public int maxInstructionDefs;

    /**
     * Maximum stack depth.
     */
    public int maxStackElements;

    /**
     * Maximum byte count for glyph instructions
     */
    public int maxSizeOfInstructions;

    /**
     * Maximum number of components referenced at “top level” for any composite glyph.
     */
    public int maxComponentElements;

    /**
     * Maximum levels of recursion; 1 for simple components.
     */
    public int maxComponentDepth;

    /**
     * Creates maximum profile table.
     *
     * @param sr Stream to read the table data.
     */
    public MaxpTable(StreamReader2 sr) {
        // Only the low 32 bits of the version decide the layout. A 0.5 table ends after numGlyphs
        // and leaves every other field at 0. A 1.0 table carries 13 more fields, and any other
        // version throws NotSupportedException.
        this.version = sr.readLong();
        this.numGlyphs = sr.readUnsignedInt();
        if ((version & 0xffffffffL) == 0x00005000) return;
        if ((version & 0xffffffffL) != 0x00010000) {
            throw new NotSupportedException("Unsupported maximum profile version.");
        }
        // The field order here has to match the write order in write(), because both follow the
        // table layout.
        this.maxPoints = sr.readUnsignedInt();
        this.maxContours = sr.readUnsignedInt();
        this.maxCompositePoints = sr.readUnsignedInt();
        this.maxCompositeContours = sr.readUnsignedInt();
        this.maxZones = sr.readUnsignedInt();
        this.maxTwilightPoints = sr.readUnsignedInt();
        this.maxStorage = sr.readUnsignedInt();
        this.maxFunctionDefs = sr.readUnsignedInt();
        this.maxInstructionDefs = sr.readUnsignedInt();
        this.maxStackElements = sr.readUnsignedInt();
        this.maxSizeOfInstructions = sr.readUnsignedInt();
        this.maxComponentElements = sr.readUnsignedInt();
        this.maxComponentDepth = sr.readUnsignedInt();
    }

    /**
     * Writes table into a specified stream.
     *
     * @param sw Writer stream.
     */
    @Override
    public void write(StreamWriter2 sw) {
        sw.writeUnsignedInt(this.version);
        // Every count is cut to its low 16 bits, so a value of 70000 would be written as 4464.
        sw.writeUnsignedShort(((int) this.numGlyphs & 0xFFFF));
        // Mirrors the constructor, so a 0.5 table is written back with only its version and glyph
        // count.
        if ((this.version & 0xffffffffL) == 0x00005000) return;
        sw.writeUnsignedShort(((int) this.maxPoints & 0xFFFF));
        sw.writeUnsignedShort(((int) this.maxContours & 0xFFFF));
        sw.writeUnsignedShort(((int) this.maxCompositePoints & 0xFFFF));
        sw.writeUnsignedShort(((int) this.maxCompositeContours & 0xFFFF));
        sw.writeUnsignedShort(((int) this.maxZones & 0xFFFF));
        sw.writeUnsignedShort(((int) this.maxTwilightPoints & 0xFFFF));
        sw.writeUnsignedShort(((int) this.maxStorage & 0xFFFF));
        sw.writeUnsignedShort(((int) this.maxFunctionDefs & 0xFFFF));
        sw.writeUnsignedShort(((int) this.maxInstructionDefs & 0xFFFF));
        sw.writeUnsignedShort(((int) this.maxStackElements & 0xFFFF));
        sw.writeUnsignedShort(((int) this.maxSizeOfInstructions & 0xFFFF));
        sw.writeUnsignedShort(((int) this.maxComponentElements & 0xFFFF));
        sw.writeUnsignedShort(((int) this.maxComponentDepth & 0xFFFF));
    }
}
