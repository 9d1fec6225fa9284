/*
 * For each arc from the EllipseOperator base, draws a line with the current pen from the context's
 * last position to the arc's start point, then draws the arc over the given rectangle and angles.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.operators.EllipseOperator;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ImageDrawHandler extends EllipseOperator {
    public ImageDrawHandler(ElementVisitor visitor) {
        super(visitor);
    }

    /**
     * The connecting line is drawn first so the figure runs on from the previous position into the
     * arc. When the two points are equal, the line has zero length.
     */
    @Override
    protected void drawEllipse(Rectangle2 rect, PointF2 startPoint, float startAngle, float sweepAngle, RenderContext context) {
        GraphicsContext graphics = (GraphicsContext) context.getGraphics();
        graphics.drawLine(context.getPen(), Point3.from(context.getLastPosition()).toPointF2(), startPoint.toPoint3());
        graphics.drawEllipse(context.getPen(), rect.copy(), startAngle, sweepAngle);
    }
}
