/*
 * Fills and then outlines a polygon from the points given by the PolylineOperation base, using the
 * context brush and pen when each one is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PolylineOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;

public class ImageRenderer extends PolylineOperation {
    public ImageRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyPoints(Point3[] points, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext)context.getGraphicsContext();
        if (context.getBrush() != null) {
            // Maps the fill mode to the argument for fillPolygon: a context mode of 1 passes 0,
            // and any other mode passes 1.
            graphicsContext.fillPolygon(context.getBrush(), points, context.getFillMode() == 1L ? 0 : 1);
        }
        if (context.getPen() != null) {
            // The outline is drawn after the fill, so it lies on top of it.
            graphicsContext.drawPolygon(context.getPen(), points);
        }
    }
}
