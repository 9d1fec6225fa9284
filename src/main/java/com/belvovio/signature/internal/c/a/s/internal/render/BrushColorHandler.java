/*
 * Draws a straight line with the context's current pen from the context's last position to each
 * point that the PointOperation base class hands in.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext;
import com.belvovio.signature.internal.c.a.s.internal.operators.PointOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class BrushColorHandler extends PointOperation {
    public BrushColorHandler(ElementVisitor visitor) {
        super(visitor);
    }

    /**
     * Nothing here moves the last position, so each line starts from whatever position the context
     * holds when the call is made.
     */
    @Override
    protected void applyPoint(Point3 point, RenderContext context) {
        ((GraphicsContext) context.getGraphics()).drawLine(context.getPen(), context.getLastPosition().toPointF(), point.toPointF());
    }
}
