/*
 * Holds a font's glyph count and limit values as unsigned 16-bit fields after a fixed-point scale.
 * The new-font constructor fills fixed default limits, while a record from an existing font has
 * them filled by read, which parses them in a fixed order from the table offset. When isFromFont
 * is true, write emits that same order; otherwise the base class writes the table. Getters and
 * setters expose the glyph count and a subset of the limits.
 */
package com.belvovio.signature.internal.c.a.a.g.tables;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;
import com.belvovio.signature.internal.c.a.a.g.fontsubset.TrueTypeFont;
import com.belvovio.signature.internal.io2.MemoryStream2;

/// Font table holding the glyph count and glyph limits.
public class ParameterRecord extends FontTable {
    private float scale;
    /**
     * Left at 0 by both constructors until read or setGlyphCount supplies it.
     */
    private int glyphCount;
    private int maxPoints;
    private int maxContours;
    private int maxCompositePoints;
    private int maxCompositeContours;
    private int maxZones;
    private int maxTwilightPoints;
    private int maxStorage;
    private int maxFunctionDefs;
    private int maxInstructionDefs;
    private int maxStackElements;
    private int maxSizeOfInstructions;
    private int maxComponentElements;
    private int maxComponentDepth;

    /// Creates new parameter record for a new font.
    public ParameterRecord(FontTables parent, TrueTypeFont font) {
        super(parent, font);

        // The defaults cover scale and the limits, but not the glyph count, which stays 0.
        this.scale = 1.0f;
        this.maxZones = 2;
        this.maxContours = 0x400;
        this.maxPoints = 0x1000;
        this.maxFunctionDefs = 0xff;
        this.maxInstructionDefs = 0xff;
        this.maxSizeOfInstructions = 0x2000;
        this.maxTwilightPoints = 0x10;
        this.maxStackElements = 0x1000;
        this.maxStorage = 0xff;
        this.maxCompositePoints = 0xff;
        this.maxCompositeContours = 0xff;
        this.maxComponentElements = 0xff;
        this.maxComponentDepth = 0x1e;
    }

    /// Creates new parameter record from existing font.
    public ParameterRecord(RenderContext2 parent, long type, long position, long size) {
        // Every field stays 0 until read parses the table.
        super(parent, type, position, size);
    }

    public final int getGlyphCount() {
        return glyphCount;
    }

    /**
     * Nothing checks the range; the value is written as unsigned 16-bit, so it must stay within
     * 0..65535.
     */
    public final void setGlyphCount(int value) {
        glyphCount = value;
    }

    public final int getMaxTwilightPoints() {
        return maxTwilightPoints;
    }

    public final void setMaxTwilightPoints(int value) {
        maxTwilightPoints = value;
    }

    public final int getMaxStorage() {
        return maxStorage;
    }

    public final void setMaxStorage(int value) {
        maxStorage = value;
    }

    public final int getMaxFunctionDefs() {
        return maxFunctionDefs;
    }

    public final void setMaxFunctionDefs(int value) {
        maxFunctionDefs = value;
    }

    public final int getMaxInstructionDefs() {
        return maxInstructionDefs;
    }

    public final void setMaxInstructionDefs(int value) {
        maxInstructionDefs = value;
    }

    public final int getMaxStackElements() {
        return maxStackElements;
    }

    public final void setMaxStackElements(int value) {
        maxStackElements = value;
    }

    public final int getMaxSizeOfInstructions() {
        return maxSizeOfInstructions;
    }

    public final void setMaxSizeOfInstructions(int value) {
        maxSizeOfInstructions = value;
    }

    @Override
    public void read(BinaryReader reader) {
        // The mask treats the stored offset as an unsigned 32-bit position.
        reader.setPosition(getOffset() & 0xFFFFFFFFL);

        // This order must match write field for field, since the table has no labels.
        this.scale = reader.readFixed();
        // Each limit is read unsigned into an int, giving 0..65535.
        this.glyphCount = reader.readUInt16();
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

        // The base read runs only after every field has been parsed.
        super.read(reader);
    }

    @Override
    public void write(byte[][] data, long[] offsets, long[] lengths) {
        if (this.isFromFont()) {
            MemoryStream2 stream = new MemoryStream2();
            try {
                BinaryWriter writer = new BinaryWriter(stream, true);
                try {
                    // The order mirrors read, so reading then writing a record reproduces the same
                    // field values.
                    writer.writeFixed(this.scale);
                    writer.writeUShort(this.glyphCount);
                    writer.writeUShort(this.maxPoints);
                    writer.writeUShort(this.maxContours);
                    writer.writeUShort(this.maxCompositePoints);
                    writer.writeUShort(this.maxCompositeContours);
                    writer.writeUShort(this.maxZones);
                    writer.writeUShort(this.maxTwilightPoints);
                    writer.writeUShort(this.maxStorage);
                    writer.writeUShort(this.maxFunctionDefs);
                    writer.writeUShort(this.maxInstructionDefs);
                    writer.writeUShort(this.maxStackElements);
                    writer.writeUShort(this.maxSizeOfInstructions);
                    writer.writeUShort(this.maxComponentElements);
                    writer.writeUShort(this.maxComponentDepth);
                    // finish hands the buffered bytes over to the output arrays.
                    finish(writer, stream, data, offsets, lengths);
                } finally {
                    if (writer != null) {
                        writer.dispose();
                    }
                }
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        } else {
            // Records that are not marked isFromFont are written by the base class instead of from
            // these fields.
            super.write(data, offsets, lengths);
        }
    }
}
