/*
 * Fills each path from the SubpathOperation base with the context's brush, then outlines it with
 * the context's pen, skipping whichever of the two is null.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.operators.SubpathOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class BrushHandler extends SubpathOperation {
    public BrushHandler(ElementVisitor visitor) {
        super(visitor);
    }

    /**
     * The fill runs before the outline so the outline is drawn over it. If brush and pen are both
     * null, nothing is drawn.
     */
    @Override
    protected void applySubpaths(GraphicsPath2 path, RenderContext context) {
        GraphicsContext graphics = (GraphicsContext) context.getGraphics();
        if (context.getBrush() != null) {
            graphics.fillPath(context.getBrush(), path);
        }
        if (context.getPen() != null) {
            graphics.drawPath(context.getPen(), path);
        }
    }
}
