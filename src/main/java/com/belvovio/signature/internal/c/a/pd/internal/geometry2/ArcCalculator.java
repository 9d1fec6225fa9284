/*
 * Turns an arc given by its bounding rectangle and two points into an ArcCurveBuilder holding a
 * copy of the rectangle, a start angle and a sweep, both in degrees. calculateArc finds the
 * rectangle's center and measures each point's angle from it with atan2. angleDifference and
 * sweepAngleDegrees then pick the sweep from those two angles according to the direction code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class ArcCalculator {
    
    // Sweep angle in degrees; a zero sweep means a full circle.
    private static double sweepAngleDegrees(double startAngle, double endAngle, int direction) {
        // Raw difference in radians, taken before the zero-means-360 rule and before
        // normalization.
        double difference = angleDifference(startAngle, endAngle, direction);
        return difference == 0.0d ? 360.0d : com.belvovio.signature.internal.c.a.pd.internal.pool.AngleConverter.toDegrees(direction == 2 ? normalizeAngle(difference) : difference);
    }


    private static double normalizeAngle(double deltaAngle) {
        // Makes one shift of 2π only; e.g. 3π/2 becomes -π/2, the shorter way round. Two atan2
        // results differ by at most 2π, so one shift brings the value into range.
        if (deltaAngle > 3.141592653589793d) {
            deltaAngle -= 6.283185307179586d;
        } else if (deltaAngle < -3.141592653589793d) {
            deltaAngle += 6.283185307179586d;
        }
        return deltaAngle;
    }


    private static double angleDifference(double startAngle, double endAngle, int direction) {
        // Direction 0 forces a non-negative difference, 1 a non-positive one, and any other code
        // keeps the raw difference; e.g. start π/2 and end 0 give 3π/2 for direction 0 and -π/2
        // for direction 1.
        switch (direction) {
            case 0:
                if (endAngle < startAngle) {
                    endAngle += 6.283185307179586d;
                    break;
                }
                break;
            case 1:
                if (endAngle > startAngle) {
                    startAngle += 6.283185307179586d;
                    break;
                }
                break;
        }
        return endAngle - startAngle;
    }


    public ArcCurveBuilder calculateArc(Rectangle2 arcBounds, FloatPoint arcStartPoint, FloatPoint arcEndPoint) {
        // Uses direction 2, so the sweep is normalized to the shorter way round between the two
        // points.
        return calculateArc(arcBounds.copy(), arcStartPoint.copy(), arcEndPoint.copy(), 2);
    }


    public ArcCurveBuilder calculateArc(Rectangle2 arcBounds, FloatPoint arcStartPoint, FloatPoint arcEndPoint, int direction) {
        // The center is the bounds origin plus half the size; e.g. x 10, y 20, width 100 and
        // height 40 give center (60, 40). Angles are those of the lines from this center to the
        // points, not positions along the ellipse.
        SizeF2 sizeF2 = new SizeF2(arcBounds.getWidth() / 2.0f, arcBounds.getHeight() / 2.0f);
        FloatPoint floatPoint = new FloatPoint(arcBounds.getX() + sizeF2.getWidth(), arcBounds.getY() + sizeF2.getHeight());
        double startAngle = MathHelper.atan2(arcStartPoint.getY() - floatPoint.getY(), arcStartPoint.getX() - floatPoint.getX());
        double sweepAngle = sweepAngleDegrees(startAngle, MathHelper.atan2(arcEndPoint.getY() - floatPoint.getY(), arcEndPoint.getX() - floatPoint.getX()), direction);
        double startAngleDegrees = com.belvovio.signature.internal.c.a.pd.internal.pool.AngleConverter.toDegrees(startAngle);
        return new ArcCurveBuilder(arcBounds.copy(), startAngleDegrees, sweepAngle);
    }
}
