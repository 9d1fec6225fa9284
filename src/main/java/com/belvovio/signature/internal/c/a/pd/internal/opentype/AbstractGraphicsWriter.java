/*
 * Turns a glyph reference into a drawing on the RenderTarget given at construction. Every
 * drawGlyph overload ends in one that takes a GlyphId and a matrix: numeric ids are wrapped in
 * LongObject, and a missing matrix becomes a freshly built AffineMatrix2. copyState then combines
 * the caller's matrix with the font's own matrix. The element to draw comes either from the font's
 * glyph cache or from the caller, and subclasses do the actual output through renderPath or
 * renderFill.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/**
 * Renders glyphs of a font into a single shared render target.
 */
public abstract class AbstractGraphicsWriter implements GlyphRenderer {
    private RenderTarget target;

    AbstractGraphicsWriter(RenderTarget target) {
        this.target = target;
    }

    @Override
    public void drawGlyph( FontDictionary font, long glyphId) {
        drawGlyph(font, glyphId, new AffineMatrix2());
    }

    @Override
    public void drawGlyph( FontDictionary font, long glyphId, AffineMatrix2 state)
    {
        drawGlyph(font, new LongObject(glyphId), state);
    }

    @Override
    public void drawGlyph( FontDictionary font, GlyphId glyphId) {
        drawGlyph(font, glyphId, new AffineMatrix2());
    }

    @Override
    public void drawGlyph( FontDictionary font, GlyphId glyphId, AffineMatrix2 state) {
        // The matrix is built before the cache lookup, and a glyph with no cached element draws
        // nothing.
        AffineMatrix2 current = copyState(font, glyphId, state);

        GraphicsElement element = resolveFilter(font, glyphId, current) ;
        if (element == null) {
            return;
        }
        renderPath(current, element, target);
    }

    @Override
    public void drawGlyph( FontDictionary font, GlyphId glyphId, GraphicsElement filter, AffineMatrix2 state)
    {
        AffineMatrix2 current = copyState(font, glyphId, state);
        if (filter == null) {
            return;
        }
        renderPath(current, filter, target);
    }

    @Override
    public void fillGlyph( FontDictionary font, GlyphId glyphId, GraphicsElement filter,
               AffineMatrix2 state) {
        AffineMatrix2 current = copyState(font, glyphId, state);
        if (filter == null) {
            return;
        }
        renderFill(current, filter, target);
    }

    /**
     * The six components are copied into a new matrix, so the caller's matrix is never the one
     * passed to multiply. For CFF fonts the font program must be a FontLoader because the
     * per-glyph matrix comes from it; other formats use the single font matrix. The font-side
     * matrix is always the receiver of multiply, with the caller's state as the argument.
     */
    private AffineMatrix2 copyState( FontDictionary font,  GlyphId glyphId,
                  AffineMatrix2 imported) {
        AffineMatrix2 current = new AffineMatrix2();
        current.setA(imported.getA());
        current.setB(imported.getB());
        current.setC(imported.getC());
        current.setD(imported.getD());
        current.setE(imported.getE());
        current.setF(imported.getF());

        AffineMatrix2 state = font.getFormat() == FontFormat.CFF ?
                                  ((FontLoader) font.getFontProgram()).getGlyphMatrix(glyphId).multiply(current) :
                                  font.getFontProgram().getFontMatrix().multiply(current);
        return state;

    }

    private GraphicsElement resolveFilter( FontDictionary currentFont, GlyphId glyphId, AffineMatrix2
            currentState) {
        return currentFont.getGlyphCache().getElement(glyphId);
    }

    abstract void renderPath(AffineMatrix2 state, GraphicsElement filter, RenderTarget target);

    abstract void renderFill(AffineMatrix2 state, GraphicsElement element, RenderTarget target);
}
