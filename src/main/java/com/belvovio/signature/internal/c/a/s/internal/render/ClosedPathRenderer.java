/*
 * Draws the points supplied by PolygonOperation as a closed polygon outline with the context's
 * pen. Nothing in this class reads the brush, so no fill is done, and the pen is passed on without
 * a null check.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PolygonOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;

public class ClosedPathRenderer extends PolygonOperation {
    public ClosedPathRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyPolygon(Point3[] points, RenderContext2 context) {
        ((GraphicsContext)context.getGraphics()).drawPolygon(context.getPen(), points);
    }
}
