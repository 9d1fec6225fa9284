package com.belvovio.signature.internal.c.a.i.internal.aL;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.array.bC;

/**
 * Converts between Point and PointF representations.
 */
public final class g {
    /**
     * Converts a PointF array to a Point array, converting each coordinate to an integer.
     * 
     * @param points
     * The PointF array to convert.
     * @return The Point array.
     */
    public static Point[] a(PointF[] points) {
        // The output has the same length and order as the input. A null element throws at getX.
        Point[] p = new Point[points.length];
        int i = 0;
        for (PointF point : points) {
            // Uses the same per-coordinate conversion as the single-point overload, so both give
            // identical results.
            p[i++] = new Point(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(point.getX())),
                    com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(point.getY())));
        }

        return p;
    }

    /**
     * Converts a PointF to a Point, converting each coordinate to an integer.
     * 
     * @param point
     * The PointF to convert.
     * @return The Point.
     */
    public static Point a(PointF point) {
        return new Point(com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(point.getX())),
                com.belvovio.signature.internal.c.a.i.internal.qE.d.e(bC.d(point.getY())));
    }

    /**
     * Converts a Point to a PointF.
     * 
     * @param point
     * The Point to convert.
     * @return The PointF.
     */
    public static PointF a(Point point) {
        // Each int widens to float, and magnitudes above 2^24 may not be exact.
        return new PointF(point.getX(), point.getY());
    }

    /**
     * Converts a Point array to a PointF array.
     * 
     * @param points
     * The Point array to convert.
     * @return The PointF array.
     */
    public static PointF[] a(Point[] points) {
        PointF[] p = new PointF[points.length];
        int i = 0;
        for (Point point : points) {
            p[i++] = new PointF(point.getX(), point.getY());
        }

        return p;
    }

    /**
     * Converts a jagged Point array to a jagged PointF array.
     * 
     * @param segment
     * The jagged Point array to convert.
     * @return The jagged PointF array.
     */
    public static PointF[][] a(Point[][] segment) {
        // Each inner array is converted separately, and an empty outer array gives an empty
        // result.
        PointF[][] p = new PointF[segment.length][];
        int i = 0;
        for (Point[] position : segment) {
            p[i++] = a(position);
        }

        return p;
    }

    private g() {
    }
}
