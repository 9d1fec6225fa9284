/*
 * Renders a path handed in by ArcOperation onto the context's GraphicsContext: it fills the path
 * with the current brush and then outlines it with the current pen, skipping either step when that
 * tool is null.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.ArcOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

public class BrushRenderer extends ArcOperation {
    public BrushRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyArc(GraphicsPath2 path, RenderContext2 context) {
        GraphicsContext graphics = (GraphicsContext)context.getGraphics();
        if (context.getBrush() != null) {
            graphics.fillPath(context.getBrush(), path);
        }

        // Runs after the fill so the pen's outline is painted on top of the filled interior rather
        // than hidden under it.
        if (context.getPen() != null) {
            graphics.drawPath(context.getPen(), path);
        }

    }
}
