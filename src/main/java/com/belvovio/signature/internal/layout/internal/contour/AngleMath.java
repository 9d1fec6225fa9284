/*
 * Helpers for comparing angles and measuring how full an oriented rect is. normalizeAngle wraps a
 * difference into (-π, π], angleDistance takes its absolute value, and isWithinAngle compares that
 * to a tolerance. computeDensity divides a point count by the rect's area: end-point distance
 * times minor axis.
 */
package com.belvovio.signature.internal.layout.internal.contour;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.binarization.GeometryUtils;

/**
 * Angle and density helpers for region fitting.
 */
class AngleMath
{
    public static boolean isWithinAngle(double angle, double nominalAngle, double r)
    {
        // Values at or below NO_VALUE_LEVEL mark pixels without an angle, so they never fall
        // within the tolerance.
        if (angle <= FitConstants.NO_VALUE_LEVEL)
            return false;
        // compute distance, check if in range
        double ad = angleDistance(angle, nominalAngle);

        return ad <= r;

    }

    public static double angleDistance(double angle, double nominalAngle)
    {
        double ad = normalizeAngle(angle, nominalAngle);
        if (ad < 0)
            ad = -ad;
        return ad;
    }

    public static double normalizeAngle(double a1, double a2)
    {
        // Example: a1 = 3, a2 = -3 gives 6, and one subtraction of 2π leaves about -0.283.
        double ad = a1 - a2;
        while (ad <= -Math.PI)
        {
            ad += 2 * Math.PI;
        }
        while (ad > Math.PI)
        {
            ad -= 2 * Math.PI;
        }
        return ad;
    }

    public static double computeDensity(int size, OrientedRect rect)
    {
        return size / (GeometryUtils.distanceFloat(new PointF2((float)rect.getX1(), (float)rect.getY1()), new PointF2((float)rect.getX2(), (float)rect.getY2())) * rect.getMinorAxis());
    }
}
