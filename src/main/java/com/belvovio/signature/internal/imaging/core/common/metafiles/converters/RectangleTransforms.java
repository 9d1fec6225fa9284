/*
 * Converts between integer and float rectangles. toRectF turns a float rectangle's edges into
 * ints. transformPoints maps an integer rectangle's top-left and bottom-right corners through a
 * matrix and builds a float rectangle from the two results.
 */
package com.belvovio.signature.internal.imaging.core.common.metafiles.converters;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.imaging.engine.core.graphics.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.graphics.nodes.Point2;

public class RectangleTransforms {
    public static Rectangle2 toRectF(RectangleF2 rect) {
        // Edges are converted rather than width and height, so each side goes through
        // TypeUtils.toInt with the same mode argument on its own.
        return Rectangle2.fromLTRB(TypeUtils.toInt(Float.valueOf(rect.getX()), 13),
            TypeUtils.toInt(Float.valueOf(rect.getY()), 13),
            TypeUtils.toInt(Float.valueOf(rect.getRight()), 13),
            TypeUtils.toInt(Float.valueOf(rect.getBottom()), 13));
    }

    public static FloatRectangle transformPoints(Rectangle2 rectangle, Matrix2 transform) {
        PointF2[] points = new PointF2[] {
                new PointF2(rectangle.getX(), rectangle.getY()),
                new PointF2(rectangle.getRight(), rectangle.getBottom())
        };

        // Only two corners are transformed, so under rotation or shear the result spans those two
        // points rather than the bounding box of all four corners.
        Point2[] transformed = Point2.fromFloatPoints(points);
        transform.transformPoints(transformed);

        return FloatRectangle.fromEdges(transformed[0].getX(), transformed[0].getY(), transformed[1].getX(), transformed[1].getY());
    }
}
