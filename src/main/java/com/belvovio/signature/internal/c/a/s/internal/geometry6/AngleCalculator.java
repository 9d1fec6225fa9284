/*
 * Describes an arc of the ellipse inscribed in a rectangle: each point's angle is taken with atan2
 * around the rectangle's center, and the gap between the start and end angles, adjusted for a
 * direction mode, becomes the sweep in degrees.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing7.Angles;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;

public class AngleCalculator {
    /**
     * Shifts by one full turn only when the angle lies outside [-π, π], so -6 rad becomes about
     * 0.28 rad.
     */
    private static double wrapAngle(double angle) {
        if (angle > Math.PI)
            angle -= 2 * Math.PI;
        else if (angle < -Math.PI)
            angle += 2 * Math.PI;
        return angle;
    }

    private static double difference(double first, double second, int direction) {
        // Mode 0 adds 2π to second so the result is never negative, and mode 1 adds it to first so
        // the result is never positive; other modes keep the raw gap, e.g. 3 to -3 gives 0.28
        // under mode 0 but -6 otherwise.
        switch (direction) {
            case 0:
                if (second < first)
                    second += 2 * Math.PI;
                break;

            case 1:
                if (second > first)
                    first += 2 * Math.PI;
                break;
        }

        return second - first;
    }

    private static double normalizeAngle(double startAngleRadians, double endAngleRadians, int direction) {
        double diff = difference(startAngleRadians, endAngleRadians, direction);
        // Coinciding angles mean a full 360-degree sweep under every mode, and this value is
        // returned already in degrees.
        if (diff == 0)
            return 360;

        if (direction == 2)
            diff = wrapAngle(diff);

        return Angles.toDegrees(diff);
    }

    public final EllipticArc angleBetween(RectangleF2 rect, PointF2 startPoint, PointF2 endPoint) {
        // Defaults to mode 2, which takes the shorter way round.
        return angleBetween(rect.copy(), startPoint.copy(), endPoint.copy(), 2);
    }

    public final EllipticArc angleBetween(RectangleF2 rect, PointF2 startPoint, PointF2 endPoint,
                                   int direction) {
        SizeF2 halfScale = new SizeF2(rect.getWidth() / 2, rect.getHeight() / 2);
        PointF2 pivot = new PointF2(rect.getX() + halfScale.getWidth(), rect.getY() + halfScale.getHeight());
        double startAngle = MathUtil.atan2(startPoint.getY() - pivot.getY(),
                startPoint.getX() - pivot.getX());

        double sweepAngle = normalizeAngle(startAngle, MathUtil.atan2(endPoint.getY() - pivot.getY(),
                endPoint.getX() - pivot.getX()), direction);

        double startingAngleDegrees = Angles.toDegrees(startAngle);
        return new EllipticArc(rect.copy(), startingAngleDegrees, sweepAngle);
    }
}
