/*
 * Static triangle helpers on FloatPoint: Euclidean distance, the interior angle at a vertex, and
 * the centre of the circle through three points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics5;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

public class GeometryUtil {

    private GeometryUtil() {
    }

    public static double distance(FloatPoint p1, FloatPoint p2) {
        return Math.sqrt(Math.pow(p2.getX() - p1.getX(), 2) + Math.pow(p2.getY() - p1.getY(), 2));
    }

    /**
     * Returns the angle at p2 in degrees, with a and b the sides meeting there and c the opposite
     * side. The formula yields acos(-cos B), which is 180° minus that angle, so subtracting from
     * 180 restores it. Example: (1,0),(0,0),(0,1) gives 90; p1 equal to p2 gives 0/0 and so NaN.
     */
    public static double angle(FloatPoint p1, FloatPoint p2, FloatPoint p3) {
        FloatPoint p1Copy = p1.copy();
        FloatPoint p2Copy = p2.copy();
        FloatPoint p3Copy = p3.copy();
        double a = distance(p1Copy, p2Copy);
        double b = distance(p2Copy, p3Copy);
        double c = distance(p1Copy, p3Copy);
        // law of cosines, result in degrees
        return 180 - 180 * Math.acos((Math.pow(c, 2) - Math.pow(a, 2) - Math.pow(b, 2)) / (2 * a * b)) / Math.PI;
    }

    /**
     * Example: (0,0),(2,0),(0,2) gives (1,1). Collinear points make both denominators zero, so the
     * coordinates become infinite or NaN.
     */
    public static FloatPoint circumCenter(FloatPoint p1, FloatPoint p2, FloatPoint p3) {
        float x = (float) ((p1.getX() * p1.getX() * (p3.getY() - p2.getY())
                + p2.getY() * (p3.getX() * p3.getX() + p1.getY() * (p2.getY() - p1.getY()) + p3.getY() * (p3.getY() - p2.getY()))
                + p1.getY() * (p3.getY() * (p1.getY() - p3.getY()) + p2.getX() * p2.getX() - p3.getX() * p3.getX()) - p3.getY() * (p2.getX() * p2.getX()))
                / (2.0 * ((p1.getX() -
                        p3.getX()) * (p3.getY() - p2.getY()) + (p2.getX() - p3.getX()) * (p1.getY() - p3.getY()))));

        float y = (float) ((p3.getX() * (p1.getY() * p1.getY() - p2.getX() * p2.getX() - p2.getY() * p2.getY())
                + p2.getX() * (p3.getX() * p3.getX() + p3.getY() * p3.getY() - p1.getY() * p1.getY())
                + p1.getX() * p1.getX() * (p3.getX() - p2.getX()) + p1.getX() * (p2.getX() * p2.getX() - p3.getX() * p3.getX()
                + p2.getY() * p2.getY() - p3.getY() * p3.getY()))
                / (2.0 * (p2.getX() * (p3.getY() - p1.getY()) + p1.getX() * (p2.getY() - p3.getY()) + p3.getX() * (p1.getY() - p2.getY()))));

        return new FloatPoint(x, y);
    }
}
