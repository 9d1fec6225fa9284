/*
 * Builds a shape from the points of a polygon record and appends it to the render context's
 * current container. The ElementVisitor passed in goes to PolygonAction, which calls
 * drawPolygonPoints.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PolygonAction;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ArrayFillRenderer extends PolygonAction {
    public ArrayFillRenderer(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void drawPolygonPoints(Point3[] points, RenderContext2 context) {
        // The Point3 array goes to createFromCurves as it is, with no GraphicsConverter.toPoints
        // step.
        GlyphPath path = ShapeBuilder.createFromCurves(points);

        // The cast requires the context's current container to be an ElementContainer. Any other
        // type throws ClassCastException.
        ShapeAppender.append((ElementContainer) context.getContainer(), path, context);
    }
}
