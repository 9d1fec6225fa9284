/*
 * Converts rectangles between float and integer forms and maps them through a transform.
 * toRectangle turns each edge of a RectangleF into an int with TypeHelper.toInt32 and rebuilds the
 * rectangle from those edges. transformRectangle maps two opposite corners through a Matrix2 and
 * spans a RectangleF2 between the mapped points.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfconvert;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;

public final class RectangleConverter {
    private RectangleConverter() {
    }

    public static Rectangle toRectangle(RectangleF rect) {
        // Right and bottom edges are converted directly, rather than derived from a converted
        // width and height.
        return Rectangle.fromLeftTopRightBottom(com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.toInt32(rect.getX()), com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.toInt32(rect.getY()), com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.toInt32(rect.getRight()), com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.toInt32(rect.getBottom()));

    }

    public static com.belvovio.signature.internal.graphics.RectangleF2 transformRectangle(Rectangle rectangle, com.belvovio.signature.internal.drawing.color.Matrix2 transformation) {
        // Only the top-left and bottom-right corners are mapped. With a scale of 2 and an x offset
        // of 10, a rectangle at (1,1) sized 3x4 has corners (1,1) and (4,5), which map to (12,2)
        // and (18,10).
        com.belvovio.signature.internal.graphics.FloatPoint[] rectCorners = new com.belvovio.signature.internal.graphics.FloatPoint[2];
        rectCorners[0] = new com.belvovio.signature.internal.graphics.FloatPoint(rectangle.getX(), rectangle.getY());
        rectCorners[1] = new com.belvovio.signature.internal.graphics.FloatPoint(rectangle.getRight(), rectangle.getBottom());
        // The next line reads the same array, so the mapped coordinates come back through it in
        // place.
        transformation.transformPoints(rectCorners);
        return com.belvovio.signature.internal.graphics.RectangleF2.fromLeftTopRightBottom(rectCorners[0].getX(), rectCorners[0].getY(), rectCorners[1].getX(), rectCorners[1].getY());
    }
}
