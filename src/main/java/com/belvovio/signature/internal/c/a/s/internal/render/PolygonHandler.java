/*
 * Strokes the Bézier point array from the BezierOperation base with the current pen through
 * GraphicsContext.drawCurves, the same call CurveHandler makes.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.operators.BezierOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class PolygonHandler extends BezierOperation {
    public PolygonHandler(ElementVisitor visitor) {
        super(visitor);
    }

    /**
     * Points are forwarded exactly as received. How they group into segments is decided by the
     * base class.
     */
    @Override
    protected void applyBezier(Point3[] points, RenderContext context) {
        ((GraphicsContext) context.getGraphics()).drawCurves(context.getPen(), points);
    }
}
