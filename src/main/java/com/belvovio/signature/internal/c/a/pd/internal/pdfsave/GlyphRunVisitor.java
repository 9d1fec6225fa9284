/*
 * Renders glyph runs as filled and stroked outlines on a renderer that is set up for text only.
 * For each run, visitGlyphs turns the fill into a brush and the outline into a pen, and may
 * thicken the glyphs. It then builds the run's outline path, converts it with a
 * GeometryPathVisitor, and fills and strokes it between beginGlyphs and endGlyphs. State is reset
 * after every drawn glyph run and after every path end, so nothing carries over into the next
 * item.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.apsrendering.RenderOptions;

class GlyphRunVisitor extends ApsGraphicsRenderer {
    public GlyphRunVisitor() {
        // The options come from a static method because no instance exists yet while the
        // superclass constructor argument is evaluated. They turn text on and paths off.
        super(createRenderOptions());
    }

    @Override
    public void visitPathEnd(ApsPath p) {
        super.visitPathEnd(p);
        this.resetState();
    }

    @Override
    public void visitGlyphs(GlyphRun glyphs) {
        // Runs whose font scale is below 0.1 are skipped before beginGlyphs, so no begin/end pair
        // and no reset happens for them.
        if (glyphs.getFont().getScale() < 0.1f) {
            return;
        }
        this.beginGlyphs(glyphs);
        AbstractPaint p = isPaintable(glyphs.getFill()) ? com.belvovio.signature.internal.c.a.pd.internal.fonts2.BrushFactory.CreateBrush(glyphs.getFill()) : null;
        Pen2 op = (glyphs.getOutlineBrush() != null) && isPaintable(glyphs.getOutlineBrush().getPaint()) ? com.belvovio.signature.internal.c.a.pd.internal.fonts2.StrokeConverter.CreatePen(glyphs.getOutlineBrush()) : null;
        // When bit 0 of the drawing font value is set, the glyphs are thickened. A fill-only run
        // gets a pen in the fill paint with width 0.4 + 0.01 × scale, so scale 20 gives 0.6. An
        // existing outline pen instead has its dash scale raised by 0.01 × scale.
        if (((glyphs.getFont().getDrawingFont() & 1) == 1) && (op != null || p != null)) {
            if ((op == null) && (p != null)) {
                op = (p != null) ? new Pen2(p, 0.4f + 0.01f * glyphs.getFont().getScale()) : null;
            } else if (op != null) {
                op.setDashScale(op.getDashScale() + 0.01f * glyphs.getFont().getScale());
            }
        }
        ApsPath path = glyphs.buildPath(true);
        GeometryPathVisitor visitor = new GeometryPathVisitor();
        // dispose sits in finally, so the converted path is released even when rendering throws.
        try {
            path.accept(visitor);
            // The fill is drawn before the stroke, so the outline lands on top.
            if (p != null) {
                this.renderBrush(p, visitor.getPath());
            }
            if (op != null) {
                this.renderPen(op, visitor.getPath());
            }
        } finally {
            if (visitor != null) {
                visitor.dispose();
            }
        }
        this.endGlyphs(glyphs);
        this.resetState();
    }

    private static RenderOptions createRenderOptions() {
        RenderOptions options = new RenderOptions();
        options.setTextEnabled(true);
        options.setPathEnabled(false);
        return options;
    }
}
