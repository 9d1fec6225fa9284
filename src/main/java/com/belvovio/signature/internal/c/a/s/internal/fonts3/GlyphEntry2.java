package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Entry in a glyph run
 */
public class GlyphEntry2 {
    /**
     * Internal token information
     */
    private Token token;

    /**
     * Bounds of the glyph
     */
    private GlyphBounds bounds;

    /**
     * Stays 0 when the single-argument constructor is used.
     */
    private long offset;

    public GlyphEntry2(Token token) {
        this.token = token;
        // Every entry gets its own bounds object, so getBounds never returns null.
        this.bounds = new GlyphBounds();
    }

    public GlyphEntry2(Token token, long offset) {
        this.token = token;
        this.bounds = new GlyphBounds();
        this.setOffset(offset);
    }

    /**
     * Gets the internal token information.
     */
    public final Token getToken() {
        return this.token;
    }

    public final void setToken(Token value) {
        this.token = value;
    }

    /**
     * Gets the bounds of the glyph.
     */
    public final GlyphBounds getBounds() {
        return this.bounds;

    }

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long value) {
        offset = value;
    }
}
