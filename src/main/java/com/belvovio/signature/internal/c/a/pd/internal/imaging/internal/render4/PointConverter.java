/*
 * Copies drawing-side points into new bitmap-side PointF2 objects, one X/Y pair at a time. The
 * array form keeps length and order and returns null for a null array. A null element fails with
 * NullPointerException inside toPoint.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;

public final class PointConverter {
    public static PointF2[] toPoints(com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2[] points) {
        PointF2[] result = null;
        if (points != null) {
            result = new PointF2[points.length];
            for (int i = 0; i < points.length; i++) {
                result[i] = toPoint(points[i]);
            }
        }
        return result;
    }

    public static PointF2 toPoint(com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2 point) {
        return new PointF2(point.getX(), point.getY());
    }

    public static PointF2 toPoint(Point2 point) {
        return new PointF2(point.getX(), point.getY());
    }

    private PointConverter() {
    }
}
