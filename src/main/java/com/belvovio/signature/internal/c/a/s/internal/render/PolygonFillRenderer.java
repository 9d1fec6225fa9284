/*
 * Implements the SegmentsOperator hook by outlining the given points as a closed polygon with the
 * context's pen. No brush is read and nothing is filled.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.SegmentsOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;

public class PolygonFillRenderer extends SegmentsOperator {
    public PolygonFillRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void writeSegments(Point3[] points, RenderContext2 context) {
        ((GraphicsContext)context.getGraphics()).drawPolygon(context.getPen(), points);
    }
}
