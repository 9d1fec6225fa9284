package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.external.lib.imaging.internal.array.MathHelper;
import com.belvovio.signature.internal.external.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Geometry helpers for points and rectangles.
 */
public class GeometryUtils {
    /**
     * Aligns to four.
     *
     * @param value the value.
     * @return the aligned value.
     */
    public static long alignToFour(long value)
    {
        long result = value;
        // Distance up to the next multiple of four. It is exactly 4 when value already is one: 13
        // gives 3, and 16 gives 4.
        long delta = 4L - TypeHelper.toLong(Long.valueOf(TypeHelper.toLong(Long.valueOf(value), 10) % 4L), 10);
        // A delta of 4 means value is already aligned and is returned as is, so 16 stays 16 while
        // 13 becomes 16.
        if (TypeHelper.toLong(Long.valueOf(delta), 10) != 4L) {
            result = TypeHelper.toLong(Long.valueOf(TypeHelper.toLong(Long.valueOf(result), 10) + TypeHelper.toLong(Long.valueOf(delta), 10)), 10);
        }
        return result;
    }

    /**
     * Distance between two points.
     *
     * @param point1 the point1.
     * @param point2 the point2.
     * @return the distance between two points as {@code double} value.
     */
    public static double distance(PointF2 point1, PointF2 point2) {
        // Euclidean distance, so (0,0) to (3,4) is 5.
        return MathHelper.sqrt(MathHelper.pow(point1.getX() - point2.getX(), 2.0) + MathHelper.pow(point1.getY() - point2.getY(), 2.0));
    }

    /**
     * Converts given degrees to radians.
     *
     * @param degrees the degrees.
     * @return the corresponding radians measure of angle.
     */
    public static double toRadians(double degrees) {
        return degrees * (Math.PI / 180.0);
    }

    /**
     * Converts given radians to degrees.
     *
     * @param radians the radians.
     * @return the corresponding degrees measure of angle.
     */
    public static double toDegrees(double radians) {
        return radians * (180.0 / Math.PI);
    }

    /**
     * Get the bounding rectangle.
     *
     * @param point1 the point1.
     * @param point2 the point2.
     * @return the bounding rectangle.
     */
    public static RectangleF2 getBoundingRectangle(PointF2 point1, PointF2 point2) {
        return RectangleF2.fromLTRB(
                MathHelper.min(point1.getX(), point2.getX()),
                MathHelper.min(point1.getY(), point2.getY()),
                MathHelper.max(point1.getX(), point2.getX()),
                MathHelper.max(point1.getY(), point2.getY()));
    }

    /**
     * Get the bounding rectangle.
     *
     * @param point1 the point1.
     * @param point2 the point2.
     * @return the bounding rectangle.
     */

    public static Rectangle2 getBoundingRectangle(Point2 point1, Point2 point2) {
        return Rectangle2.fromLTRB(
                MathHelper.min(point1.getX(), point2.getX()),
                MathHelper.min(point1.getY(), point2.getY()),
                MathHelper.max(point1.getX(), point2.getX()),
                MathHelper.max(point1.getY(), point2.getY()));
    }

    /**
     * Get the midpoint.
     *
     * @param point1 the point1.
     * @param point2 the point2.
     * @return the Point2 value in the center of line connecting point1 and point2.
     */
    public static Point2 getMidpoint(Point2 point1, Point2 point2) {
        // Integer division truncates toward zero. (1,0) with (2,0) gives (1,0), and (-1,0) with
        // (-2,0) gives (-1,0).
        return new Point2((point1.getX() + point2.getX()) / 2, (point1.getY() + point2.getY()) / 2);
    }

    /**
     * Get the PointF2 value in the center of line connecting point1 and point2.
     *
     * @param point1 the point1.
     * @param point2 the point2.
     * @return the PointF2 value in the center of line connecting point1 and point2.
     */
    public static PointF2 getMidpoint(PointF2 point1, PointF2 point2) {
        return new PointF2((point1.getX() + point2.getX()) / 2, (point1.getY() + point2.getY()) / 2);
    }

    /**
     * Get the Rectangle2 center point.
     *
     * @param rect the rect.
     * @return the Point2 value in the center of given rectangle.
     */
    public static Point2 getCenter(Rectangle2 rect) {
        return new Point2((rect.getLeft() + rect.getRight()) / 2, (rect.getTop() + rect.getBottom()) / 2);
    }


    /**
     * Get the RectangleF2 center point.
     *
     * @param rect the rect.
     * @return the PointF2 value in the center of given rectangle.
     */
    public static PointF2 getCenter(RectangleF2 rect) {
        return new PointF2((rect.getLeft() + rect.getRight()) / 2, (rect.getTop() + rect.getBottom()) / 2);
    }

    /**
     * Gets the centroid.
     *
     * @param points the points.
     * @return the centroid.
     */
    public static PointF2 getCentroid(PointF2[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }

        if (points.length > 0) {
            // Sums are kept in float, so many points or large coordinates lose precision before
            // the division.
            float x = (float)0;
            float y = (float)0;
            for (PointF2 p : points) {
                x += p.getX();
                y += p.getY();
            }

            return new PointF2(x / points.length, y / points.length);
        }
        // An empty array returns the empty point instead of the NaN that 0/0 in float would give.
        return PointF2.getEmpty();
    }


    /**
     * the bounding rectangle.
     *
     * @param points the points.
     * @return the bounding rectangle.
     */
    public static Rectangle2 getBoundingRectangle(Point2[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }

        if (points.length == 0) {
            return Rectangle2.getEmpty();
        }

        // The sentinels ensure the first point sets all four bounds. Every later point can only
        // widen them.
        int dx1 = Integer.MAX_VALUE;
        int dx2 = Integer.MIN_VALUE;
        int dy1 = Integer.MAX_VALUE;
        int dy2 = Integer.MIN_VALUE;
        for (Point2 p : points) {
            if (p.getX() < dx1) {
                dx1 = p.getX();
            }

            if (p.getX() > dx2) {
                dx2 = p.getX();
            }

            if (p.getY() > dy2) {
                dy2 = p.getY();
            }

            if (p.getY() < dy1) {
                dy1 = p.getY();
            }

        }

        return Rectangle2.fromLTRB(dx1, dy1, dx2, dy2);
    }

    /**
     * the bounding rectangle.
     *
     * @param points the points.
     * @return the bounding rectangle.
     */
    public static RectangleF2 getBoundingRectangle(PointF2[] points) {
        if (points == null) {
            throw new ArgumentNullException("points");
        }

        if (points.length == 0) {
            return RectangleF2.getEmpty();
        }

        float dx1 = Float.MAX_VALUE;
        // The low sentinels use -Float.MAX_VALUE, not Float.MIN_VALUE, which is the smallest
        // positive float and would be wrong when every coordinate is negative.
        float dx2 = -Float.MAX_VALUE;
        float dy1 = Float.MAX_VALUE;
        float dy2 = -Float.MAX_VALUE;
        for (PointF2 p : points) {
            if (p.getX() < dx1) {
                dx1 = p.getX();
            }

            if (p.getX() > dx2) {
                dx2 = p.getX();
            }

            if (p.getY() > dy2) {
                dy2 = p.getY();
            }

            if (p.getY() < dy1) {
                dy1 = p.getY();
            }

        }
        return RectangleF2.fromLTRB(dx1, dy1, dx2, dy2);
    }


    /**
     * Unions the rectangles.
     *
     * @param rectangles the rectangles.
     * @return the RectangleF2 instance.
     */
    public static RectangleF2 union(RectangleF2[] rectangles) {
        if (rectangles == null) {
            throw new ArgumentNullException("rectangles");
        }

        // With no non-empty entries, including an empty array, the result is an empty rectangle.
        RectangleF2 result = RectangleF2.getEmpty().copy();
        for (RectangleF2 r : rectangles) {
            // Empty rectangles are skipped. The first non-empty one seeds result, and later ones
            // are merged into it. A null entry throws NullPointerException.
            if (!r.isEmpty()) {
                if (result.isEmpty()) {
                    r.copyTo(result);
                } else {
                    RectangleF2.union(r.copy(), result.copy()).copyTo(result);
                }
            }
        }

        return result;
    }


    /**
     * Gets the point on the ellipse inscribed in the rectangle.
     *
     * @param rect the rect.
     * @param angle the angle in degrees.
     * @return the point.
     */
    public static PointF2 getPointOnEllipse(RectangleF2 rect, double angle) {
        double ai = rect.getWidth() / (double)2;
        double bi = rect.getHeight() / (double)2;
        double x = toRadians(angle);
        // angle is in degrees and is measured from the positive x axis around the rectangle's
        // center. For left 0, top 0, width 100, height 50, angle 0 gives (100, 25) and 90 gives
        // (50, 50).
        return new PointF2(((float)(MathHelper.cos(x) * ai)) + rect.getLeft() + (rect.getWidth() / 2), ((float)(MathHelper.sin(x) * bi)) + rect.getTop() + (rect.getHeight() / 2));
    }

    /**
     * Gets the angle value.
     *
     * @param center the center.
     * @param point1 the point1.
     * @param point2 the point2.
     * @return the angle in radians.
     */
    public static double getAngle(PointF2 center, PointF2 point1, PointF2 point2)
    {
        double angle = 0.0;
        // The angle stays 0 when point1 lies directly right of center on the same y, or when
        // point1 or point2 coincides with center. point2 is used only for that check and never
        // changes the result.
        if (!(center.getX() < point1.getX() && center.getY() == point1.getY())) {
            double d1 = distance(center.copy(), point1.copy());
            double d2 = distance(center.copy(), point2.copy());
            if (d1 > 0.0 && d2 > 0.0) {
                // asin covers only [-pi/2, pi/2]. The mirror below maps points left of center into
                // (pi/2, 3pi/2), so center (0,0) with point1 (-1,0) gives pi and point1 (0,1)
                // gives pi/2.
                angle = MathHelper.asin((point1.getY() - center.getY()) / d1);
                if (point1.getX() < center.getX()) {
                    angle = Math.PI - angle;
                }
            }
        }

        return angle;
    }


    /**
     * Gets the arc point.
     *
     * @param startPoint the start point.
     * @param point1 the point1.
     * @param point2 the point2.
     * @param angle the angle.
     * @return the arc point.
     */
    public static PointF2 getArcPoint(PointF2 startPoint, PointF2 point1, PointF2 point2, double angle) {
        double l1 = distance(startPoint, point1);
        double l2 = distance(startPoint, point2);
        double w = l1 / (double)2;
        double h = l2 / (double)2;
        // Direction from startPoint to point1. It offsets the parametric angle, so angle 0 points
        // the same way as startPoint to point1.
        double angleRad = computeAngle(startPoint, point1, l1, l2);
        double a = toRadians(angle) + angleRad;
        PointF2 middle = getMidpoint(point2, point1);
        // The semi-axes are half the distances from startPoint to point1 and to point2. The
        // ellipse is centered on the midpoint of point1 and point2 and is not rotated.
        return new PointF2((float)(MathHelper.cos(a) * w + middle.getX()), (float)(MathHelper.sin(a) * h + middle.getY()));
    }

    // Computes the angle of the line from p to q, in radians
    private static double computeAngle(PointF2 p, PointF2 q, double dist1, double dist2)
    {
        double angle = 0.0;
        // Same rule as getAngle, but with the distances passed in. dist2 only gates the result to
        // 0.
        if (!(p.getX() < q.getX() && p.getY() == q.getY())) {
            if (dist1 > 0.0 && dist2 > 0.0) {
                angle = MathHelper.asin((q.getY() - p.getY()) / dist1);
                if (q.getX() < p.getX()) {
                    angle = Math.PI - angle;
                }
            }
        }

        return angle;
    }
}
