/*
 * Implements the PolygonAction hook by drawing the given points as a closed polygon outline with
 * the context's pen, without a fill and without checking the pen for null.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PolygonAction;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;

public class PolygonRenderer extends PolygonAction {
    public PolygonRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void drawPolygonPoints(Point3[] points, RenderContext2 context) {
        ((GraphicsContext)context.getGraphics()).drawPolygon(context.getPen(), points);
    }
}
