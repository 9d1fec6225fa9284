/*
 * Outlines each path given by the CompoundPathOperation base with the context's current pen,
 * through the graphics context held by the render context.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.CompoundPathOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

public class LineRenderer extends CompoundPathOperation {

    public LineRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyPath(GraphicsPath2 path, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext)context.getGraphicsContext();
        // Only the pen is used here, so a path is never filled, whatever brush is set.
        graphicsContext.drawPath(context.getPen(), path);
    }
}
