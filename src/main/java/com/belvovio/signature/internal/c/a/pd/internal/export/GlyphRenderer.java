/*
 * Paints a glyph run with a renderer configured through RendererOptions. visitGlyphs derives a
 * fill and a stroke from the run's brushes and may widen them when font-style bit value 1 is set.
 * It then converts the run's path into renderer geometry, fills and strokes it, and finishes with
 * endGlyphs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.StrokeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.RendererOptions;

class GlyphRenderer extends ApsGraphicsRenderer {
    public GlyphRenderer() {
        this(true);
    }

    /**
     * The flag goes to RendererOptions.configure before the base renderer is built; the
     * no-argument constructor passes true.
     */
    public GlyphRenderer(boolean useAntialiasing) {
        super(createRenderer(useAntialiasing));
    }

    @Override
    public void visitGlyphs(GlyphRun glyphRun) {
        // Runs under 0.1 in font size are skipped entirely, with no prepareGlyphRun or endGlyphs
        // call.
        if (glyphRun.getFont().getFontSize() < 0.1F) return;

        prepareGlyphRun(glyphRun);
        // A brush that isBrushRenderable rejects yields null, and that painting pass is skipped
        // below.
        AbstractPaint fill = this.isBrushRenderable(glyphRun.getFill()) ? BrushFactory.createBrush(glyphRun.getFill()) : null;
        Pen2 stroke = glyphRun.getOutlineBrush() != null && this.isBrushRenderable(glyphRun.getOutlineBrush().getBrush()) ? StrokeConverter.createPen(glyphRun.getOutlineBrush()) : null;
        // With font-style bit value 1 set and something to paint, a fill-only run gets an outline
        // pen made from its fill with width 0.4 + 0.01 * size (0.6 at size 20); a run that already
        // has a pen gets its dash scale raised by 0.01 * size instead.
        if ((glyphRun.getFont().getFontStyle() & 1) == 1 && (stroke != null || fill != null)) {
            if (stroke == null && fill != null) {
                stroke = fill != null ? new Pen2(fill, .4f + .01f * glyphRun.getFont().getFontSize()) : null;
            } else if (stroke != null) {
                stroke.setDashScale(stroke.getDashScale() + .01f * glyphRun.getFont().getFontSize());
            }
        }

        ApsPath path = glyphRun.buildPath(true);
        GeometryPathVisitor output = new GeometryPathVisitor();
        try {
            // The visitor turns the path into renderer geometry; filling first means the stroke is
            // painted over the fill.
            path.accept(output);
            if (fill != null) {
                this.fillPath(fill, output.getPath());
            }

            if (stroke != null) {
                this.strokePath(stroke, output.getPath());
            }
        } finally {
            // The visitor is disposed even when filling or stroking throws.
            if (output != null) {
                output.dispose();
            }
        }

        this.endGlyphs(glyphRun);
    }

    private static RendererOptions createRenderer(boolean useAntialiasing) {
        RendererOptions renderer = new RendererOptions();
        renderer.configure(useAntialiasing);
        return renderer;
    }
}
