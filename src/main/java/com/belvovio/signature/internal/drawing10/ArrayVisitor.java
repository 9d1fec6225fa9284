/*
 * Builds a shape from the points of a polygon record with ShapeBuilder.createFromCurves and
 * appends it to the current container. It does the same work as ArrayFillRenderer, but its base
 * class is PolygonOperation.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.operators.PolygonOperation;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.c.a.s.internal.shapeoutput.ShapeAppender;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ArrayVisitor extends PolygonOperation {
    public ArrayVisitor(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    protected void applyPolygon(Point3[] points, RenderContext2 context) {
        // The points are passed to createFromCurves unconverted.
        GlyphPath path = ShapeBuilder.createFromCurves(points);

        // A container that is not an ElementContainer makes the cast throw ClassCastException.
        ShapeAppender.append((ElementContainer) context.getContainer(), path, context);
    }
}
