/*
 * Fills the points given by PolylineAction with the brush and then strokes them as segments with
 * the pen, skipping either step when its tool is null.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PolylineAction;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;

public class PolylineStrokeRenderer extends PolylineAction {
    public PolylineStrokeRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void drawPoints(Point3[] points, RenderContext2 context) {
        GraphicsContext graphics = (GraphicsContext)context.getGraphics();
        if (context.getBrush() != null) {
            // Fill mode 1 maps to argument 0, and every other value, for example 0 or 2, maps to
            // 1.
            graphics.fillPolyline(context.getBrush(), points, context.getFillMode() == 1L ? 0 : 1);
        }

        if (context.getPen() != null) {
            graphics.drawPolylineSegments(context.getPen(), points);
        }

    }
}
