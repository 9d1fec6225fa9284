package com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.extensions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PointF;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.converters.PointFConverter;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.gdi.GdiPointConverter;

import java.awt.geom.Point2D;

/**
 * Contains extension methods for <see cref="Point"/> structure.
 */
public final class PointExtensions {

    private PointExtensions() {
    }

    /**
     * Converts the <see cref="Point"/> array to <see cref="PointF"/> array.
     *
     * @param thisPoints The points.
     * @return The points array.
     */
    public static PointF[] toPointsArray(Point[] thisPoints) {
        // A null array gives null, and an empty array gives an empty array. Each element is
        // converted at the same index.
        PointF[] result = null;
        if (thisPoints != null) {
            result = new PointF[thisPoints.length];
            for (int i = 0; i < thisPoints.length; i++) {
                result[i] = Point.to_PointF(thisPoints[i]);
            }
        }
        return result;
    }

    /**
     * Converts the <see cref="PointF"/> points array to gdi points array.
     *
     * @param thisPoints The points.
     * @return The gdi-points array.
     */
    public static Point2D.Float[] toGdiPoints(PointF[] thisPoints) {
        // Same null and length rule as toPointsArray. Each point goes through toGdiPoint.
        Point2D.Float[] points = null;
        if (thisPoints != null) {
            points = new Point2D.Float[thisPoints.length];
            for (int i = 0; i < thisPoints.length; i++) {
                points[i] = toGdiPoint(thisPoints[i]);
            }
        }
        return points;
    }

    /**
     * Converts the <see cref="PointF"/> to gdi point.
     *
     * @param thisPoint The point.
     * @return The gdi-point.
     */
    public static Point2D.Float toGdiPoint(PointF thisPoint) {
        // PointFConverter produces the intermediate point, which GdiPointConverter maps to
        // Point2D.Float.
        return GdiPointConverter.toPoint2DFloat(PointFConverter.convert(thisPoint));
    }
}
