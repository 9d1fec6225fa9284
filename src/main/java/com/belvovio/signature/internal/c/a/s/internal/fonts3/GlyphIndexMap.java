/*
 * Holds two int arrays, glyph ids and offsets, which are stored and returned by reference. Both
 * are null until their setters run.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class GlyphIndexMap {
    private int[] glyphIds;
    private int[] offsets;

    public GlyphIndexMap() {
    }

    public final int[] getGlyphIds() {
        return this.glyphIds;
    }

    public final void setGlyphIds(int[] glyphIds) {
        this.glyphIds = glyphIds;
    }

    public final int[] getOffsets() {
        return this.offsets;
    }

    public final void setOffsets(int[] offsets) {
        this.offsets = offsets;
    }
}
