/*
 * Appends a straight line from the render context's current point to the record's point into the
 * current container. The visitor is handed to PointOperation.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PointOperation;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ShapeComparer extends PointOperation {
    public ShapeComparer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyPoint(Point3 point, RenderContext2 context) {
        // Each endpoint is wrapped with Point3.fromPoint and turned into a PointF before
        // GlyphPath.createLine builds the segment. The start point comes from
        // context.getCurrentPoint at the time of the call.
        GlyphPath path = GlyphPath.createLine(Point3.fromPoint(context.getCurrentPoint()).toPointF(), Point3.fromPoint(point).toPointF());
        ShapeAppender.append((ElementContainer) context.getContainer(), path, context);
    }
}
