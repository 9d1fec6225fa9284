/*
 * Fills the path given by the PathResetOperator base with the context's current brush, without
 * outlining it.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PathResetOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

public class PathRenderer extends PathResetOperator {
    public PathRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void drawReset(GraphicsPath2 path, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext)context.getGraphicsContext();
        // Only the brush is used here, passed as it is; the pen plays no part.
        graphicsContext.fillPath(context.getBrush(), path);
    }
}
