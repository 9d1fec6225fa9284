package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.engine.imaging.core.impl.arrays2.MathHelper;
import com.belvovio.signature.internal.engine.imaging.core.impl.drawing2d.Matrix;
import com.belvovio.signature.internal.engine.imaging.core.impl.mapping.PointConverter;

/**
 * Builds a rotation matrix from the direction of the start point as seen from the center.
 */
public final class AngleCalculator {
    /**
     * Returns a matrix rotated around the center by the angle of the vector from center to start point.
     * The matrix stays unrotated when the start point lies straight to the right of the center
     * or when either point coincides with the center.
     *
     * @param center       The center point.
     * @param startPoint   The start point.
     * @param currentPoint The current point.
     * @return the resulted matrix for calculated angle
     */
    public static Matrix calculateAngle(PointF2 center, PointF2 startPoint, PointF2 currentPoint) {
        Matrix matrix = new Matrix();
        // A start point exactly right of the center means a zero angle, so the identity matrix is
        // returned without further math.
        if (center.getX() < startPoint.getX() && center.getY() == startPoint.getY()) {
            return matrix;
        }

        double sMag = GeometryMath.distance(center, startPoint);
        double eMag = GeometryMath.distance(center, currentPoint);
        // currentPoint is only checked for distance; if either point sits on the center, no
        // rotation is applied.
        if (sMag > 0 && eMag > 0) {
            double rad = MathHelper.asin((startPoint.getY() - center.getY()) / sMag);
            // asin only covers -90 to 90 degrees, so the left half is mirrored. A start directly
            // left of the center gives 180 degrees.
            if (startPoint.getX() < center.getX())
                rad = Math.PI - rad;
            matrix.rotateAbout((float) GeometryMath.toDegrees(rad), PointConverter.centerOf(center));
        }

        return matrix;
    }
}
