/*
 * Receives an array of Point3 from BezierOperation and converts it with GraphicsConverter to the
 * point form ShapeBuilder accepts. It builds a GlyphPath from those points and appends that to the
 * context's target container.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.appenders.ElementAppender;
import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.operators.BezierOperation;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class PolyRectHandler extends BezierOperation {
    public PolyRectHandler(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyBezier(Point3[] points, RenderContext2 context) {
        // createFromPoints gets false here, whereas PolygonHandler passes true for the same call.
        GlyphPath path = ShapeBuilder.createFromPoints(GraphicsConverter.toPoints(points), false);
        // The target must be an ElementContainer or the cast throws ClassCastException.
        ElementAppender.append((ElementContainer) context.getTarget(), path, context);
    }
}
