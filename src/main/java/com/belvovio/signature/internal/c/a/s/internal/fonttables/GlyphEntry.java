package com.belvovio.signature.internal.c.a.s.internal.fonttables;

import com.belvovio.signature.internal.c.a.s.internal.buffers.ByteSink;
import com.belvovio.signature.internal.c.a.s.internal.tablebase.SubTable;

/**
 * Glyph record at an offset within data. Its first signed short is the contour count.
 */
public abstract class GlyphEntry extends SubTable {
    // Methods : Construction
    protected GlyphEntry(ByteSink data, int offset, int length, int kind) {
        super(data, offset, length);
        this.kind = kind;
        // An empty glyph has no header, so it gets zero contours instead of a read.
        if (this.data.length() == 0) {
            this.contourCount = 0;
        } else {
            this.contourCount = this.data.readShort(0);
        }
    }

    // Methods : Support
    public static int getGlyphKind(ByteSink data, int offset, int length) {
        // If the glyph length is zero Type is empty
        // If contourCount >= 0 then simple glyph
        // If contourCount < 0 then composite glyph
        //
        if (length == 0) {
            return 0; // Empty
        } else if (data.readShort(offset) >= 0) {
            return 0; // Simple
        } else {
            return 1; // Composite
        }
    }

    /**
     * Empty and simple glyphs both become SimpleGlyph; only a negative contour count yields
     * CompositeGlyph.
     */
    public static GlyphEntry newGlyph(CompositeTable table, ByteSink data, int offset, int length) {
        if (getGlyphKind(data, offset, length) == 0) {
            return new SimpleGlyph(data, offset, length);
        } else {
            return new CompositeGlyph(data, offset, length);
        }
    }

    // Methods : Methods
    protected abstract void parse();

    // Properties
    public final int getContourCount() {
        return contourCount;
    }

    // Returns bounding box.
    public final int getXMin() {
        // Header layout after the contour count is xMin at 2, yMin at 4, xMax at 6, yMax at 8, so
        // the getters read out of declaration order.
        return data.readShort(2);
    }

    public final int getXMax() {
        return data.readShort(6);
    }

    public final int getYMin() {
        return data.readShort(4);
    }

    public final int getYMax() {
        return data.readShort(8);
    }

    // Returns instructions length.
    public abstract int getInstructionLength();

    // Returns instructions.
    public abstract ByteSink getInstructions();

    // Fields
    protected volatile boolean parsed = false;
    protected Object lock = new Object();
    private int kind;

    // Number of contours; negative for a composite glyph.
    private int contourCount;
}
