/*
 * Holds an origin point, a glyph count and float ascent and descent on top of OneEraCalendar; the
 * no-argument constructor passes the fixed value 41.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

public final class TextMetrics extends OneEraCalendar {
    private final com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2 origin = new com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2();
    private int glyphCount;
    private float ascent;
    private float descent;

    public TextMetrics(BlockHeader blockHeader) {
        super(blockHeader);
    }

    public TextMetrics() {
        super(41);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2 getOrigin() {
        return this.origin;
    }

    /**
     * Fills the final origin through value.CloneTo rather than replacing it, so the Point2
     * returned by getOrigin stays this object's own.
     */
    public void setOrigin(com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2 value) {
        value.CloneTo(this.origin);
    }

    public int getGlyphCount() {
        return this.glyphCount;
    }

    /**
     * The count is not checked against any glyph data, nor for being negative.
     */
    public void setGlyphCount(int value) {
        this.glyphCount = value;
    }

    public float getAscent() {
        return this.ascent;
    }

    public void setAscent(float value) {
        this.ascent = value;
    }

    public float getDescent() {
        return this.descent;
    }

    public void setDescent(float value) {
        this.descent = value;
    }
}
