/*
 * Mutable holder pairing a glyph index and GlyphId with a scale and an int kind, each exposed
 * through a getter and setter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;

public class GlyphInfo {
    /**
     * Each argument goes through its public setter, so a subclass overriding a setter also sees
     * the constructor's values.
     */
    public GlyphInfo(int glyphIndex, double scale, GlyphId glyph, int kind) {
        setGlyphIndex(glyphIndex);
        setScale(scale);
        setGlyph(glyph);
        setKind(kind);
    }

    private int glyphIndex;

    public int getGlyphIndex() {
        return glyphIndex;
    }

    public void setGlyphIndex(int value) {
        glyphIndex = value;
    }

    private double scale;

    public double getScale() {
        return scale;
    }

    public void setScale(double value) {
        scale = value;
    }

    private GlyphId glyph;

    public GlyphId getGlyph() {
        return glyph;
    }

    public void setGlyph(GlyphId value) {
        glyph = value;
    }

    private int kind;

    public int getKind() {
        return kind;
    }

    public void setKind(int value) {
        kind = value;
    }
}
