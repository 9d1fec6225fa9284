/*
 * Stateless static geometry helpers for integer and float points and rectangles: four-byte
 * alignment, distances, degree and radian conversion, midpoints, centroids, bounding boxes,
 * unions, and points on ellipses and arcs. Most methods stand alone. bearing reuses distance, and
 * pointOnArc combines distance, midpoint, toRadians and the private angleOf. Null arrays make
 * centroid, boundingRectangle and union throw ArgumentNullException2, and empty arrays give the
 * matching empty result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class GeometryUtils {
    /**
     * Rounds a non-negative x up to the next multiple of four, e.g. 10 gives 10 % 4 = 2, dif = 2
     * and result 12. An input of 8 gives dif = 4 and is returned unchanged.
     */
    public static long alignToFourBytes(long x) {
        final long fourBytes = 4;
        long dif = fourBytes - TypeConverter.toLong(TypeConverter.toLong(x, 10) % fourBytes, 10);
        long result = x;

        // dif equals four exactly when x already divides by four, so no padding is added.
        if (TypeConverter.toLong(Long.valueOf(dif), 10) != fourBytes) {
            result = TypeConverter.toLong((TypeConverter.toLong(x, 10) + TypeConverter.toLong(dif, 10)), 10);
        }

        return result;
    }

    /**
     * Euclidean distance, so it is never negative and is zero only for coincident points.
     */
    public static double distance(PointF first, PointF second) {
        return MathHelper.sqrt(MathHelper.pow(first.getX() - second.getX(), 2) + MathHelper.pow(first.getY() - second.getY(), 2));
    }

    public static double toRadians(double degrees) {
        return (Math.PI / 180d) * degrees;
    }

    public static double toDegrees(double radians) {
        return (180d / Math.PI) * radians;
    }

    /**
     * Accepts any two opposite corners in either order and normalizes them, so left <= right and
     * top <= bottom.
     */
    public static RectangleF2 rectangleFromPoints(PointF a, PointF b) {
        return RectangleF2.fromLTRB(
                MathHelper.min(a.getX(), b.getX()),
                MathHelper.min(a.getY(), b.getY()),
                MathHelper.max(a.getX(), b.getX()),
                MathHelper.max(a.getY(), b.getY())
        );

    }

    public static Rectangle2 rectangleFromPoints(Point2 a, Point2 b) {
        return Rectangle2.fromLTRB(
                MathHelper.min(a.getX(), b.getX()),
                MathHelper.min(a.getY(), b.getY()),
                MathHelper.max(a.getX(), b.getX()),
                MathHelper.max(a.getY(), b.getY())
        );
    }

    /**
     * Integer division truncates toward zero, so (1,0) and (2,0) give (1,0).
     */
    public static Point2 midpoint(Point2 p1, Point2 p2) {
        return new Point2((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);
    }

    public static PointF midpoint(PointF p1, PointF p2) {
        return new PointF((p1.getX() + p2.getX()) / 2f, (p1.getY() + p2.getY()) / 2f);
    }

    public static Point2 center(Rectangle2 rectangle) {
        return new Point2((rectangle.getLeft() + rectangle.getRight()) / 2, (rectangle.getTop() + rectangle.getBottom()) / 2);
    }

    public static PointF center(RectangleF2 rectangle) {
        return new PointF((rectangle.getLeft() + rectangle.getRight()) / 2f, (rectangle.getTop() + rectangle.getBottom()) / 2f);
    }

    /**
     * Sums in float, then divides by the count. A zero-length array returns PointF.getEmpty() and
     * never divides by zero.
     */
    public static PointF centroid(PointF[] points) {
        if (points == null) {
            throw new ArgumentNullException2("points");
        }

        if (points.length > 0) {
            float sumX = 0;
            float sumY = 0;

            for (PointF point : points) {
                sumX += point.getX();
                sumY += point.getY();
            }

            return new PointF(sumX / points.length, sumY / points.length);
        }

        return PointF.getEmpty();
    }

    public static Rectangle2 boundingRectangle(Point2[] points) {
        if (points == null) {
            throw new ArgumentNullException2("points");
        }

        if (points.length == 0) {
            return Rectangle2.empty();
        }

        // The extreme sentinels let the first point set all four edges, so a single point yields a
        // zero-size rectangle at that point.
        int bbLeft = Integer.MAX_VALUE;
        int bbRight = Integer.MIN_VALUE;
        int bbTop = Integer.MAX_VALUE;
        int bbBottom = Integer.MIN_VALUE;

        for (Point2 point : points) {
            if (point.getX() < bbLeft) {
                bbLeft = point.getX();
            }
            if (point.getX() > bbRight) {
                bbRight = point.getX();
            }
            if (point.getY() > bbBottom) {
                bbBottom = point.getY();
            }
            if (point.getY() < bbTop) {
                bbTop = point.getY();
            }
        }

        return Rectangle2.fromLTRB(bbLeft, bbTop, bbRight, bbBottom);
    }

    public static RectangleF2 boundingRectangle(PointF[] points) {
        if (points == null) {
            throw new ArgumentNullException2("points");
        }

        if (points.length == 0) {
            return RectangleF2.empty();
        }

        float bbLeft = Float.MAX_VALUE;
        // -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float, not the
        // most negative value.
        float bbRight = -Float.MAX_VALUE;
        float bbTop = Float.MAX_VALUE;
        float bbBottom = -Float.MAX_VALUE;

        for (PointF point : points) {
            if (point.getX() < bbLeft) {
                bbLeft = point.getX();
            }
            if (point.getX() > bbRight) {
                bbRight = point.getX();
            }
            if (point.getY() > bbBottom) {
                bbBottom = point.getY();
            }
            if (point.getY() < bbTop) {
                bbTop = point.getY();
            }
        }

        return RectangleF2.fromLTRB(bbLeft, bbTop, bbRight, bbBottom);
    }

    /**
     * Starts from an empty rectangle and skips empty inputs. The first non-empty rectangle is
     * copied in, and each later one is merged via RectangleF2.union. If no input is non-empty, the
     * result stays empty.
     */
    public static RectangleF2 union(RectangleF2[] rectangles) {
        if (rectangles == null) {
            throw new ArgumentNullException2("rectangles");
        }

        RectangleF2 result = RectangleF2.empty().copy();

        for (RectangleF2 rectangle : rectangles) {
            if (!rectangle.isEmpty()) {
                if (result.isEmpty()) {
                    rectangle.copyTo(result);
                } else {
                    RectangleF2 temp = RectangleF2.union(rectangle.copy(), result.copy());
                    temp.copyTo(result);
                }
            }
        }

        return result;
    }

    /**
     * theta is in degrees, and a and b are the half-width and half-height. theta 0 gives the right
     * edge at mid-height, and 90 gives top + height, the bottom edge at mid-width.
     */
    public static PointF pointOnEllipse(RectangleF2 rectangle, double theta) {
        double a = rectangle.getWidth() / 2d;
        double b = rectangle.getHeight() / 2d;
        double tRads = toRadians(theta);

        return new PointF(
                TypeConverter.toFloat(MathHelper.cos(tRads) * a, 14) + rectangle.getLeft() + rectangle.getWidth() / 2f,
                TypeConverter.toFloat(MathHelper.sin(tRads) * b, 14) + rectangle.getTop() + rectangle.getHeight() / 2f
        );
    }

    /**
     * Returns the direction from a to b in radians, from asin of dy/|ab|, reflected as PI - rad
     * when b lies left of a. For example, a=(0,0) and b=(-1,0) gives PI. The result is 0 when b
     * lies directly right of a, or when a coincides with b or c. c is used only in that
     * zero-distance check.
     */
    public static double bearing(PointF a, PointF b, PointF c) {
        if (a.getX() < b.getX() && a.getY() == b.getY()) {
            return 0;
        }

        double ab = distance(a.copy(), b.copy());
        double ac = distance(a.copy(), c.copy());

        if (ab > 0 && ac > 0) {
            double rad = MathHelper.asin((b.getY() - a.getY()) / ab);

            if (b.getX() < a.getX()) {
                rad = Math.PI - rad;
            }

            return rad;
        }

        return 0d;
    }

    /**
     * Uses half the center-to-begin and center-to-end distances as semi-axes. The angle is offset
     * by the direction of begin as seen from center, and the point is placed around the midpoint
     * of begin and end. theta is in degrees.
     */
    public static PointF pointOnArc(PointF center, PointF begin, PointF end, double theta) {
        double dSid = distance(center.copy(), begin.copy());
        double dEid = distance(center.copy(), end.copy());

        double a = dSid / 2d;
        double b = dEid / 2d;
        double alpha = angleOf(center.copy(), begin.copy(), dSid, dEid);

        double tRads = toRadians(theta) + alpha;
        PointF middle = midpoint(end.copy(), begin.copy()).copy();

        return new PointF(
                TypeConverter.toFloat((MathHelper.cos(tRads) * a + middle.getX()), 14),
                TypeConverter.toFloat((MathHelper.sin(tRads) * b + middle.getY()), 14)
        );
    }

    /**
     * Same angle rule as bearing, but takes precomputed distances. ac only guards against a zero
     * distance.
     */
    private static double angleOf(PointF a, PointF b, double ab, double ac) {
        if (a.getX() < b.getX() && a.getY() == b.getY()) {
            return 0d;
        }

        if (ab > 0 && ac > 0) {
            double rad = MathHelper.asin((b.getY() - a.getY()) / ab);

            if (b.getX() < a.getX()) {
                rad = Math.PI - rad;
            }

            return rad;
        }

        return 0d;
    }
}
