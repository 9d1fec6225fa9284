/*
 * Implements the CurveOperation hook by passing the given points unchanged, together with the
 * context's pen, to drawPolyline. No brush is read and the pen is not checked for null.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.CurveOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;

public class PolylineRenderer2 extends CurveOperation {
    public PolylineRenderer2(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyCurves(Point3[] points, RenderContext2 context) {
        ((GraphicsContext)context.getGraphics()).drawPolyline(context.getPen(), points);
    }
}
