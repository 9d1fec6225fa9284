package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.PointConverter;
import com.belvovio.signature.internal.imaging.paths.Matrix2;

/**
 * Helper for angle calculation.
 */
public final class AngleCalculator {
    private AngleCalculator() {
    }

    /**
     * Builds a matrix rotated about the origin point by the angle between the origin point and the first point.
     *
     * @param basePoint  The point that indicates the origin or center of rotation.
     * @param firstPoint One point to calculate the angle between.
     * @param secondPoint  Another point to calculate the angle between.
     * @return The rotated matrix, or an untouched one when no angle can be calculated.
     */
    public static Matrix2 computeAngle(PointF2 basePoint, PointF2 firstPoint, PointF2 secondPoint) {
        Matrix2 res = new Matrix2();

        // A first point directly to the right of the base means angle zero, so the untouched
        // matrix is returned.
        if (basePoint.getX() < firstPoint.getX() && basePoint.getY() == firstPoint.getY()) {
            return res;
        }

        double first = GeometryHelper.distance(basePoint, firstPoint);
        double second = GeometryHelper.distance(basePoint, secondPoint);

        // A point equal to the base gives zero distance and no rotation; the second point only
        // takes part in this check.
        if (first > 0 && second > 0) {
            // Arcsine covers only -90 to 90 degrees; a first point left of the base is mirrored,
            // e.g. 30 degrees becomes 150.
            double ratio = MathUtils.arcSine((firstPoint.getY() - basePoint.getY()) / first);
            if (firstPoint.getX() < basePoint.getX()) {
                ratio = Math.PI - ratio;
            }

            res.rotateAt((float) GeometryHelper.toDegrees(ratio), PointConverter.toPoint(basePoint));
        }

        return res;
    }
}
