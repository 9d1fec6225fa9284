/*
 * Converts float rectangles to integer ones, and maps an integer rectangle through a matrix into a
 * float rectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FloatRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;

public final class RectangleConverter {
    private RectangleConverter() {
    }

    public static Rectangle2 toRectangle(RectangleF2 rect) {
        // Each edge is converted on its own with TypeHelper.toInt, so the integer width and height
        // come from the converted right and bottom edges, not from the float size.
        return Rectangle2.fromLeftTopRightBottom(
                TypeHelper.toInt(rect.getX()),
                TypeHelper.toInt(rect.getY()),
                TypeHelper.toInt(rect.getRight()),
                TypeHelper.toInt(rect.getBottom()));
    }

    public static FloatRectangle transformRectangle(Rectangle2 rect, Matrix2 matrix) {
        // Only the top-left and bottom-right corners are transformed, and they become the new
        // left-top and right-bottom. For example, a pure scale by 2 maps (1,1)-(3,4) to
        // (2,2)-(6,8).
        PointF2[] points = {new PointF2(rect.getX(), rect.getY()), new PointF2(rect.getRight(), rect.getBottom())};
        matrix.transform(points);
        return FloatRectangle.fromLeftTopRightBottom(points[0].getX(), points[0].getY(), points[1].getX(), points[1].getY());

    }

}
