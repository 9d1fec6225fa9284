package com.belvovio.signature.internal.barcode.internal.barcoderesult;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.barcode.engine.core.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.barcode.engine.core.internal.geometry.Quadrilateral;
import com.belvovio.signature.internal.drawing4.PointF2;

/**
 * Util functions for calculation angle in degrees
 */
public class AngleUtils {
    /**
     * Bias located code location by top left quad coordinate
     *
     * @param point   Location of code
     * @param offsetX Top-left coordinate of quad
     * @param offsetY Top-left coordinate of quad
     * @param size    Size of quad
     */
    public static IntPoint offsetPoint(IntPoint point, int offsetX, int offsetY, int size) {
        // Scales the point by size and then shifts it. For example, point (2, 3) with offset (10,
        // 20) and size 4 gives (18, 32).
        return new IntPoint(
                offsetX + point.getX() * size,
                offsetY + point.getY() * size
        );
    }

    /**
     * Angle in degrees of the edge from the first to the second quad point, measured from the horizontal axis
     */
    public static double angleBetween(Quadrilateral quad) {
        PointF2 start = new PointF2(quad.first.getX(), quad.first.getY());
        PointF2 end = new PointF2(quad.second.getX(), quad.second.getY());

        // A reference point 100 pixels to the right sets the horizontal axis from which the angle
        // is measured.
        PointF2 axis = new PointF2(start.getX() + 100, start.getY());

        // Get sign of angle rotation between points from basic axis
        boolean leftTurn = GeometryUtils.isLeftTurnFloat(start, axis, end);

        // Get stable estimation of unsigned angle between three points
        double angle = GeometryUtils.absAngleAtVertexFloat(start, axis, end);

        // Angles above one degree (PI/180 radians) that are not left turns map to 2*PI minus the
        // angle, which gives the range 0 to 360. Angles of one degree or less stay unsigned, so
        // near-horizontal edges do not wrap to about 360.
        if (Math.PI / 180 < angle && !leftTurn)
            angle = Math.PI * 2 - angle;
        // Converts to degrees. The float cast drops precision from the double result.
        return (float) (angle / Math.PI * 180);
    }

    /**
     * Angle in degrees rounded to the nearest multiple of snapAngle; 0 returns the exact angle
     */
    public static double snappedAngle(Quadrilateral quad, int snapAngle) {
        double angle = angleBetween(quad);
        if (0 == snapAngle)
            return angle;
        // With snapAngle 90, an angle of 100 gives 100/90 ≈ 1.11, so 90 is returned. An angle of
        // 350 gives 3.89, so 360 is returned and not 0.
        return BitUtils.roundToNearest(angle / snapAngle) * snapAngle;
    }
}
