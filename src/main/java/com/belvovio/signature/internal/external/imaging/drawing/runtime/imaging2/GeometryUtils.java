/*
 * Static geometry helpers for drawing: rounding up to a multiple of 4, distance and midpoint of
 * float points, degree and radian conversion, bounding rectangles of point arrays, union of float
 * rectangles, and a point on an ellipse. The methods share no state. arcPoint builds on distance,
 * midpoint, toRadians and the private angleBetween. The array-based bounding and union methods
 * throw on a null argument, while the list variant returns an empty rectangle for a null or empty
 * list.
 */
package com.belvovio.signature.internal.external.imaging.drawing.runtime.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.external.imaging.drawing.runtime.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public final class GeometryUtils {
    // Rounds the value up to the next multiple of 4.
    public static long align4(long value) {
        // Java's % keeps the sign of the value, so this trace covers non-negative input: 5 gives
        // remainder 3 and result 8, while 8 gives remainder 4, which is skipped, so 8 is returned
        // unchanged.
        long remainder = 4 - value % 4;
        if (remainder != 4) {
            value += remainder;
        }
        return value;
    }

    public static double distance(PointF2 p0, PointF2 p1) {
        return MathHelper.sqrt(MathHelper.pow(p0.getX() - p1.getX(), 2) + MathHelper.pow(p0.getY() - p1.getY(), 2));
    }

    public static double toRadians(double degrees) {
        return degrees * (Math.PI / 180);
    }

    public static double toDegrees(double radians) {
        return radians * (180 / Math.PI);
    }

    public static PointF2 midpoint(PointF2 p0, PointF2 p1) {
        return new PointF2((p0.getX() + p1.getX()) / 2, (p0.getY() + p1.getY()) / 2);
    }

    public static Rectangle2 boundingRectangle(Point2[] points) {
        if (points == null) {
            throw new ArgumentNullException2("points");
        }
        if (points.length == 0) {
            return Rectangle2.emptyCopy();
        }
        // Extreme starting values make the first point set all four bounds.
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        for (Point2 coordinate : points) {
            if (coordinate.getX() < minX) minX = coordinate.getX();
            if (coordinate.getX() > maxX) maxX = coordinate.getX();
            if (coordinate.getY() > maxY) maxY = coordinate.getY();
            if (coordinate.getY() < minY) minY = coordinate.getY();
        }
        // The maxima become right and bottom, so a single point gives a zero-size rectangle at
        // that point.
        return Rectangle2.fromLTRB(minX, minY, maxX, maxY);
    }

    public static Rectangle2 boundingRectangleOfList(ItemList2<Point2[]> points) {
        if (points != null && !points.isEmpty()) {
            // Bounds are seeded from the first point of the first array, so that array must not be
            // empty or indexing fails. Single-element arrays let the anonymous handler update the
            // values from inside the callback.
            final int[] minX = {points.get_Item(0)[0].getX()};
            final int[] maxX = {minX[0]};
            final int[] minY = {points.get_Item(0)[0].getY()};
            final int[] maxY = {minY[0]};
            points.forEach(new ResultHandler<Point2[]>() {
                public void expandBounds(Point2[] points) {
                    for (Point2 coordinate : points) {
                        Point2 cc = coordinate.copy();
                        // Because min and max start equal, a coordinate can't be below min and
                        // above max at once, so else-if misses no update.
                        if (minX[0] > cc.getX())
                            minX[0] = cc.getX();
                        else if (maxX[0] < cc.getX())
                            maxX[0] = cc.getX();
                        if (minY[0] > cc.getY())
                            minY[0] = cc.getY();
                        else if (maxY[0] < cc.getY())
                            maxY[0] = cc.getY();
                    }
                }

                @Override
                public void invoke(Object o) {
                    expandBounds((Point2[]) o);
                }
            });
            // Width and height are spans: points (2,3) and (5,1) give x 2, y 1, width 3, height 2.
            return new Rectangle2(minX[0], minY[0], maxX[0] - minX[0], maxY[0] - minY[0]);
        }
        return Rectangle2.emptyCopy();
    }

    public static RectangleF2 boundingRectangleF(PointF2[] points) {
        if (points == null) {
            throw new ArgumentNullException2("points");
        }
        if (points.length == 0) {
            return RectangleF2.emptyCopy();
        }
        float minX = Float.MAX_VALUE;
        // -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float, and
        // starting there would miss all-negative coordinates.
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        for (PointF2 coordinate : points) {
            if (coordinate.getX() < minX) minX = coordinate.getX();
            if (coordinate.getX() > maxX) maxX = coordinate.getX();
            if (coordinate.getY() > maxY) maxY = coordinate.getY();
            if (coordinate.getY() < minY) minY = coordinate.getY();
        }
        return RectangleF2.fromLTRB(minX, minY, maxX, maxY);
    }

    public static RectangleF2 unionRectangles(RectangleF2[] rectangles) {
        if (rectangles == null) {
            throw new ArgumentNullException2("rectangles");
        }
        RectangleF2 rectA = RectangleF2.emptyCopy();
        for (RectangleF2 rectB : rectangles) {
            // Empty rectangles are skipped so they don't stretch the union. If every entry is
            // empty, or the array has none, the result is empty.
            if (rectB.isEmpty()) continue;
            if (rectA.isEmpty()) {
                rectB.copyTo(rectA);
            } else {
                // The union is copied back into the accumulator, which is the rectangle returned.
                RectangleF2.union(rectB, rectA).copyTo(rectA);
            }
        }
        return rectA;
    }

    // Point on the ellipse spanned by the three points, at the given angle in degrees.
    public static PointF2 arcPoint(PointF2 p0, PointF2 p1, PointF2 p2, double angle) {
        // a and b are full axis lengths from p0 to p1 and p0 to p2. They are halved into radii
        // around the midpoint of p1 and p2. Example: p0 (0,0), p1 (4,0), p2 (0,2), angle 0 gives
        // radii 2 and 1, offset 0, centre (2,1), result (4,1).
        double a = distance(p0, p1);
        double b = distance(p0, p2);
        double xr = a / 2;
        double yr = b / 2;
        double r = angleBetween(p0, p1, a, b);
        angle = toRadians(angle) + r;
        PointF2 midPoint = midpoint(p2, p1);
        return new PointF2((float) (midPoint.getX() + xr * MathHelper.cos(angle)), (float) (midPoint.getY() + yr * MathHelper.sin(angle)));
    }

    private static double angleBetween(PointF2 p0, PointF2 p1, double c1, double c2) {
        double angle = 0;
        // A p1 directly to the right of p0 needs no offset.
        if (p0.getX() < p1.getX() && p0.getY() == p1.getY()) return angle;
        // Zero lengths are skipped so the division can't be by zero.
        if (c1 > 0 && c2 > 0) {
            angle = MathHelper.asin((p1.getY() - p0.getY()) / c1);
            // asin only yields -π/2 to π/2, so a p1 left of p0 is mirrored: p1 at (-4,0) from p0
            // turns 0 into π.
            if (p1.getX() < p0.getX()) angle = Math.PI - angle;
        }
        return angle;
    }
}
