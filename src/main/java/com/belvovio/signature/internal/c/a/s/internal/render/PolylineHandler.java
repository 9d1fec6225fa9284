/*
 * Draws the point array from the CurveToOperator base as curves with the current pen, using
 * GraphicsContext.drawCurves.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.operators.CurveToOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class PolylineHandler extends CurveToOperator {
    public PolylineHandler(ElementVisitor visitor) {
        super(visitor);
    }

    /**
     * Keeps no state between calls. Each call draws only the array it receives, starting from that
     * array's first point.
     */
    @Override
    protected void drawCurves(Point3[] points, RenderContext context) {
        ((GraphicsContext) context.getGraphics()).drawCurves(context.getPen(), points);
    }
}
