/*
 * Draws a glyph from a font model into a GlyphSink fixed at construction. Every entry point
 * narrows to one sequence. First the caller's matrix is copied and combined with the font-level
 * matrix, or with a per-glyph one for CFF models. Then the shape is fetched from the model's glyph
 * provider, and matrix and shape go to one of two abstract hooks that subclasses implement.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

public abstract class AbstractGlyphPainter implements GlyphPainter {
    private GlyphSink target;

    AbstractGlyphPainter(GlyphSink target) {
        this.target = target;
    }

    @Override
    public void drawAt(IFontModel model, long glyphId) {
        this.drawAtMatrix(model, glyphId, new AffineMatrix3());
    }

    @Override
    public void drawAtMatrix(IFontModel model, long glyphId, AffineMatrix3 matrix) {
        // A long id is wrapped in LongValue so it follows the same path as any other GlyphId.
        this.drawWithMatrix(model, new LongValue(glyphId), matrix);
    }

    @Override
    public void draw(IFontModel model, GlyphId glyphId) {
        this.drawWithMatrix(model, glyphId, new AffineMatrix3());
    }

    @Override
    public void drawWithMatrix(IFontModel model, GlyphId glyphId, AffineMatrix3 transform) {
        // The matrix is combined before the shape lookup; a null shape from the provider returns
        // silently, so a glyph absent from the font draws nothing.
        AffineMatrix3 matrix = applyMatrix(model, glyphId, transform);
        ShapeGroup metrics = lookupMetrics(model, glyphId, matrix);

        if (metrics == null)
            return;

        renderGlyph(matrix, metrics, this.target);
    }

    @Override
    public void drawGlyph(IFontModel model, GlyphId glyphId, ShapeGroup metrics, AffineMatrix3 transform) {
        // The caller supplies the shape here, so there is no lookup, but applyMatrix still runs
        // before the null check.
        AffineMatrix3 matrix = applyMatrix(model, glyphId, transform);

        if (metrics == null)
            return;

        renderGlyph(matrix, metrics, this.target);
    }

    @Override
    public void drawOutline(IFontModel model, GlyphId glyphId, ShapeGroup metrics, AffineMatrix3 transform) {
        AffineMatrix3 matrix = applyMatrix(model, glyphId, transform);

        if (metrics == null)
            return;

        renderOutline(matrix, metrics, this.target);
    }

    private AffineMatrix3 applyMatrix(IFontModel model, GlyphId glyphId, AffineMatrix3 transform) {
        // Copies the six components into a new matrix so the caller's own object is never the one
        // passed to transform.
        AffineMatrix3 merged = new AffineMatrix3();
        merged.setM11(transform.getM11());
        merged.setM12(transform.getM12());
        merged.setM21(transform.getM21());
        merged.setM22(transform.getM22());
        merged.setOffsetX(transform.getOffsetX());
        merged.setOffsetY(transform.getOffsetY());

        // For CFF models the source must implement FontMetricsProvider or the cast fails, and the
        // glyph's own matrix is used; other formats use the source's font-wide matrix.
        if (model.getFormat() == FontFormat.CFF)
            return ((FontMetricsProvider) model.getSource()).getGlyphMetrics(glyphId).transform(merged);

        return model.getSource().getFontMatrix().transform(merged);
    }

    private ShapeGroup lookupMetrics(IFontModel model, GlyphId glyphId, AffineMatrix3 matrix) {
        // The matrix argument is not read; the shape comes only from the glyph provider.
        return model.getGlyphProvider().getGlyph(glyphId);
    }

    /**
     * Renders glyph
     *
     * @param matrix Glyph transformation matrix
     * @param metrics Glyph metrics
     * @param target Output sink
     */
    abstract void renderGlyph(AffineMatrix3 matrix, ShapeGroup metrics, GlyphSink target);

    /**
     * Renders outline
     *
     * @param matrix Glyph transformation matrix
     * @param metrics Glyph metrics
     * @param target Output sink
     */
    abstract void renderOutline(AffineMatrix3 matrix, ShapeGroup metrics, GlyphSink target);
}
