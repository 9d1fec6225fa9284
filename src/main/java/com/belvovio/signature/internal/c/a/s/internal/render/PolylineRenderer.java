/*
 * Runs the points given by the FloodFillAction base through the graphics context's current
 * transform matrix. It draws nothing itself and uses neither pen nor brush.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.FloodFillAction;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;

public class PolylineRenderer extends FloodFillAction {

    public PolylineRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void fillRegion(PointF2[] points, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext)context.getGraphicsContext();
        // transformPoints receives the caller's array itself, not a copy of it.
        graphicsContext.getTransformMatrix().transformPoints(points);
    }
}
