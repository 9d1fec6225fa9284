/*
 * Draws the points given by the PointsOperator base with the context's current pen, in one
 * drawPoints call on the graphics context.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PointsOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;

public class PointArrayRenderer extends PointsOperator {

    public PointArrayRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void writePoints(PointF2[] points, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext)context.getGraphicsContext();
        // All points go to the graphics context together, and no brush is involved.
        graphicsContext.drawPoints(context.getPen(), points);
    }
}
