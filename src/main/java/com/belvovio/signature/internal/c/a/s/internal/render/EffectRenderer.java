/*
 * Draws a rectangle given by the GlyphOperation base. The context brush fills it if one is set,
 * then the pen outlines it if one is set, so the outline lies over the fill.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.GlyphOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;

public class EffectRenderer extends GlyphOperation {

    public EffectRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyGlyphs(Rectangle2 rect, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext)context.getGraphicsContext();
        if (context.getBrush() != null) {
            // Each draw call gets its own copy of rect, so neither call receives the caller's
            // instance.
            graphicsContext.fillRectangle(context.getBrush(), rect.copy());
        }
        if (context.getPen() != null) {
            graphicsContext.drawRectangle(context.getPen(), rect.copy());
        }
    }
}
