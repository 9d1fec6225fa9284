package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF;

/**
 * Point helper functions.
 */
public final class PointHelper {
    private PointHelper() {
    }

    /**
     * Convert to an imaging PointF value.
     *
     * @param point the point.
     * @return PointF data
     */
    public static PointF toPoint(Point2 point) {
        return new PointF(point.getX(), point.getY());
    }

    /**
     * Prepend system point to the points array.
     *
     * @param points Points array.
     * @param point  The first point.
     * @return PointF array.
     */
    public static PointF2[] prependToPoints(Point2[] points, PointF2 point) {
        // One extra slot goes at the front, so an empty points array yields a single-element
        // result.
        PointF2[] result = new PointF2[points.length + 1];
        result[0] = point.Clone();
        for (int i = 0; i < points.length; ++i) {
            // Input index i lands at i + 1, after the prepended point.
            result[i + 1] = new PointF2(points[i].getX(), points[i].getY());
        }

        return result;
    }
}
