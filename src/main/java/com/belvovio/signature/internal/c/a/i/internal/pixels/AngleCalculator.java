package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.internal.utils.PointConverter;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.AngleCollection;
import com.belvovio.signature.internal.array.MathUtils;

/**
 Helper class which computes the angle of a point around a center.
 */
public final class AngleCalculator {
    /**
     * Returns either an empty collection or one angle in degrees paired with the center. point2 is
     * only checked for a non-zero distance.
     */
    public static AngleCollection computeAngle(PointF center, PointF point1, PointF point2) {
        AngleCollection angles = new AngleCollection();

        // Ignore a point lying on the horizontal line to the right of the center.
        if ((center.getX() < point1.getX() && center.getY() == point1.getY())) {
            return angles;
        }

        // Compute distances from center to points.
        double distance1 = GeometryUtils.distance(center, point1);
        double distance2 = GeometryUtils.distance(center, point2);

        // Distance may be zero in case of point is center already. 
        // In this case angle wouldn't be computed and such point just would be ignored.
        if ((distance1 > 0) && (distance2 > 0)) {
            // asin yields -90 to 90 degrees, so points left of the center are mirrored with PI -
            // angle. Example: offset (-1, 1) gives asin(1/√2) = 45, then 180 - 45 = 135 degrees.
            double angle = MathUtils.asin((point1.getY() - center.getY()) / distance1);

            if (point1.getX() < center.getX()) {
                angle = Math.PI - angle;
            }
            angle = GeometryUtils.toDegrees(angle);
            angles.add((float) angle, PointConverter.convert(center));
        }

        return angles;
    }

    private AngleCalculator() {
    }
}
