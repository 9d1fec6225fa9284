/*
 * Static geometry helpers for points, rectangles, angles and ellipses in both integer and float
 * variants. They build normalized rectangles from corner points, compute midpoints, centroids and
 * bounding boxes, merge rectangles, and find angles and points on ellipses. Angle inputs to the
 * ellipse methods are in degrees and are converted with toRadians. The angle results from
 * angleAtVertex and angleFromLengths are in radians. pointAtAngle combines distance,
 * angleFromLengths and midpointF to place a point on an ellipse spanned by three points. No state
 * is shared, and every method reads only its arguments.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.RectangleF2;

public class GeometryHelper {
    public static long alignToFourBytes(long value) {
        // The value is handled as an unsigned 32-bit integer.
        long adjustment = (4L - (((value & 0xFFFFFFFFL) % 4L) & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        // An adjustment of 4 means the value is already a multiple of 4 and is left as is. For
        // example, 13 gives 13 % 4 = 1, an adjustment of 3 and a result of 16. Near the top of the
        // range, 0xFFFFFFFD would round to 0x100000000, which the mask wraps to 0.
        if ((adjustment & 0xFFFFFFFFL) != 4L) {
            value = ((value & 0xFFFFFFFFL) + (adjustment & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
        }

        return value;
    }

    /**
     * Euclidean distance: the square root of dx squared plus dy squared.
     */
    public static double distance(com.belvovio.signature.internal.drawing4.PointF2 firstPoint, com.belvovio.signature.internal.drawing4.PointF2 secondPoint) {
        return com.belvovio.signature.internal.arrayutil.MathUtil.sqrt(
            com.belvovio.signature.internal.arrayutil.MathUtil.pow(firstPoint.getX() - secondPoint.getX(), 2d)
                + com.belvovio.signature.internal.arrayutil.MathUtil.pow(firstPoint.getY() - secondPoint.getY(), 2d));
    }

    public static double toRadians(double degrees) {
        return Math.PI / 180 * degrees;
    }

    public static double toDegrees(double radians) {
        return 180 / Math.PI * radians;
    }

    /**
     * Orders the coordinates with min and max so that either pair of opposite corners yields the
     * same rectangle with non-negative size.
     */
    public static RectangleF2 rectangleBetween(com.belvovio.signature.internal.drawing4.PointF2 firstPoint, com.belvovio.signature.internal.drawing4.PointF2 secondPoint) {
        return RectangleF2.fromLTRB(
                    com.belvovio.signature.internal.arrayutil.MathUtil.min(firstPoint.getX(), secondPoint.getX()),
                    com.belvovio.signature.internal.arrayutil.MathUtil.min(firstPoint.getY(), secondPoint.getY()),
                    com.belvovio.signature.internal.arrayutil.MathUtil.max(firstPoint.getX(), secondPoint.getX()),
                    com.belvovio.signature.internal.arrayutil.MathUtil.max(firstPoint.getY(), secondPoint.getY()));
    }

    public static com.belvovio.signature.internal.drawing4.Rect2 rectangleOf(IntPoint firstPoint, IntPoint secondPoint) {
        return com.belvovio.signature.internal.drawing4.Rect2.fromLTRB(
                                    com.belvovio.signature.internal.arrayutil.MathUtil.min(firstPoint.getX(), secondPoint.getX()),
                                    com.belvovio.signature.internal.arrayutil.MathUtil.min(firstPoint.getY(), secondPoint.getY()),
                                    com.belvovio.signature.internal.arrayutil.MathUtil.max(firstPoint.getX(), secondPoint.getX()),
                                    com.belvovio.signature.internal.arrayutil.MathUtil.max(firstPoint.getY(), secondPoint.getY()));
    }

    /**
     * Integer division truncates toward zero. For example, x values of 1 and 2 give 1, and x
     * values of -3 and 0 give -1.
     */
    public static IntPoint midpoint(IntPoint firstPoint, IntPoint secondPoint) {
        return new IntPoint((firstPoint.getX() + secondPoint.getX()) / 2, (firstPoint.getY() + secondPoint.getY()) / 2);
    }

    public static com.belvovio.signature.internal.drawing4.PointF2 midpointF(com.belvovio.signature.internal.drawing4.PointF2 firstPoint, com.belvovio.signature.internal.drawing4.PointF2 secondPoint) {
        return new com.belvovio.signature.internal.drawing4.PointF2((firstPoint.getX() + secondPoint.getX()) / 2f, (firstPoint.getY() + secondPoint.getY()) / 2f);
    }

    public static IntPoint centerOf(com.belvovio.signature.internal.drawing4.Rect2 rectangle) {
        return new IntPoint((rectangle.getLeft() + rectangle.getRight()) / 2, (rectangle.getTop() + rectangle.getBottom()) / 2);
    }

    public static com.belvovio.signature.internal.drawing4.PointF2 centerOfRect(RectangleF2 rectangle) {
        return new com.belvovio.signature.internal.drawing4.PointF2((rectangle.getLeft() + rectangle.getRight()) / 2f, (rectangle.getTop() + rectangle.getBottom()) / 2f);
    }

    /**
     * Sums in float and divides by the count. An empty array gives PointF2.Empty, and a null array
     * throws.
     */
    public static com.belvovio.signature.internal.drawing4.PointF2 centroid(com.belvovio.signature.internal.drawing4.PointF2[] points) {
        if (points == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("points");
        }

        if (points.length > 0) {
            float sumX = 0f;
            float sumY = 0f;
            for (com.belvovio.signature.internal.drawing4.PointF2 point : points) {
                sumX += point.getX();
                sumY += point.getY();
            }

            return new com.belvovio.signature.internal.drawing4.PointF2((sumX / points.length), (sumY / points.length));
        }

        return com.belvovio.signature.internal.drawing4.PointF2.Empty;
    }

    /**
     * Each point updates all four extremes, starting from the opposite limits, so a single point
     * yields a zero-size rectangle at that point.
     */
    public static com.belvovio.signature.internal.drawing4.Rect2 boundsOf(IntPoint[] points) {
        if (points == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("points");
        }

        if (points.length == 0) {
            return com.belvovio.signature.internal.drawing4.Rect2.empty;
        }

        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (IntPoint point : points) {
            if (point.getX() < minX) {
                minX = point.getX();
            }

            if (point.getX() > maxX) {
                maxX = point.getX();
            }

            if (point.getY() > maxY) {
                maxY = point.getY();
            }

            if (point.getY() < minY) {
                minY = point.getY();
            }
        }

        return com.belvovio.signature.internal.drawing4.Rect2.fromLTRB(minX, minY, maxX, maxY);
    }

    /**
     * The points pass through the matrix before their bounds are measured, so the result bounds
     * the transformed positions.
     */
    public static RectangleF2 transformBounds(com.belvovio.signature.internal.drawing4.PointF2[] points, com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix matrix) {
        if (matrix == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("matrix");
        }

        matrix.transformPoints(points);
        return boundsOfF(points);
    }

    public static RectangleF2 boundsOfF(com.belvovio.signature.internal.drawing4.PointF2[] points) {
        if (points == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("points");
        }

        if (points.length == 0) {
            return RectangleF2.empty;
        }

        float minX = Float.MAX_VALUE;
        // Float.MIN_VALUE is the smallest positive float, not the most negative, so
        // -Float.MAX_VALUE is needed as the starting maximum.
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (com.belvovio.signature.internal.drawing4.PointF2 point : points) {
            if (point.getX() < minX) {
                minX = point.getX();
            }

            if (point.getX() > maxX) {
                maxX = point.getX();
            }

            if (point.getY() > maxY) {
                maxY = point.getY();
            }

            if (point.getY() < minY) {
                minY = point.getY();
            }
        }

        return RectangleF2.fromLTRB(minX, minY, maxX, maxY);
    }

    /**
     * Empty rectangles are skipped. The first non-empty one seeds the result, and each later one
     * is merged by RectangleF2.union. An array with nothing but empty rectangles gives an empty
     * result.
     */
    public static RectangleF2 unionOf(RectangleF2[] rectangles) {
        if (rectangles == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("rectangles");
        }

        // Works on a copy of RectangleF2.empty, so the copyTo calls below write into a local
        // instance.
        RectangleF2 rectangle = RectangleF2.empty.copy();
        for (RectangleF2 bounds : rectangles) {
            if (bounds.isEmpty()) {
                continue;
            }

            if (rectangle.isEmpty()) {
                bounds.copyTo(rectangle);
            } else {
                RectangleF2.union(bounds.copy(), rectangle.copy()).copyTo(rectangle);
            }
        }

        return rectangle;
    }

    /**
     * Uses half the width and height as semi-axes around the box centre. For example, a box at 0,0
     * with size 10 by 4 at 90 degrees gives about (5, 4).
     */
    public static com.belvovio.signature.internal.drawing4.PointF2 pointOnEllipse(RectangleF2 ellipseBounds, double angleDegrees) {
        double a = (ellipseBounds.getWidth() / 2.0d);
        double b = (ellipseBounds.getHeight() / 2.0d);
        double angle = toRadians(angleDegrees);

        return new com.belvovio.signature.internal.drawing4.PointF2(
            ((float) (com.belvovio.signature.internal.arrayutil.MathUtil.cos(angle) * a) + ellipseBounds.getLeft()) + (ellipseBounds.getWidth() / 2f),
            ((float) (com.belvovio.signature.internal.arrayutil.MathUtil.sin(angle) * b) + ellipseBounds.getTop()) + (ellipseBounds.getHeight() / 2f));
    }

    /**
     * Returns 0 when firstReference lies to the right of vertex on the same y, or when either
     * distance is zero. secondReference only takes part in that zero-distance check.
     */
    public static double angleAtVertex(com.belvovio.signature.internal.drawing4.PointF2 vertex, com.belvovio.signature.internal.drawing4.PointF2 firstReference, com.belvovio.signature.internal.drawing4.PointF2 secondReference) {
        double angle = 0d;
        if (!((vertex.getX() < firstReference.getX()) && (vertex.getY() == firstReference.getY()))) {
            double firstLength = distance(vertex.copy(), firstReference.copy());
            double secondLength = distance(vertex.copy(), secondReference.copy());
            if ((firstLength > 0) && (secondLength > 0)) {
                // The sine of the angle is dy over the distance. For example, vertex (0,0) and
                // reference (-3,4) give asin(0.8) ≈ 0.927, and since x is to the left this becomes
                // π − 0.927 ≈ 2.214.
                angle = com.belvovio.signature.internal.arrayutil.MathUtil.asin((firstReference.getY() - vertex.getY()) / firstLength);
                if (firstReference.getX() < vertex.getX()) {
                    angle = Math.PI - angle;
                }
            }
        }

        return angle;
    }

    /**
     * The semi-axes are half the start-to-end and start-to-reference distances. The requested
     * degrees are added to the direction of endPoint from startPoint, and the result is placed
     * around the midpoint of referencePoint2 and endPoint.
     */
    public static com.belvovio.signature.internal.drawing4.PointF2 pointAtAngle(com.belvovio.signature.internal.drawing4.PointF2 startPoint, com.belvovio.signature.internal.drawing4.PointF2 endPoint, com.belvovio.signature.internal.drawing4.PointF2 referencePoint2, double angleDegrees) {
        double length = distance(startPoint.copy(), endPoint.copy());
        double referenceLength = distance(startPoint.copy(), referencePoint2.copy());
        double a = (length / 2.0d);
        double b = (referenceLength / 2.0d);
        double baseAngle = angleFromLengths(startPoint.copy(), endPoint.copy(), length, referenceLength);
        double finalAngle = toRadians(angleDegrees) + baseAngle;
        com.belvovio.signature.internal.drawing4.PointF2 center = midpointF(referencePoint2.copy(), endPoint.copy()).copy();

        return new com.belvovio.signature.internal.drawing4.PointF2(
            (float) (com.belvovio.signature.internal.arrayutil.MathUtil.cos(finalAngle) * a + center.getX()),
            (float) (com.belvovio.signature.internal.arrayutil.MathUtil.sin(finalAngle) * b + center.getY()));
    }

    /**
     * Same rule as angleAtVertex, but it takes both lengths precomputed instead of measuring them.
     */
    private static double angleFromLengths(com.belvovio.signature.internal.drawing4.PointF2 vertex, com.belvovio.signature.internal.drawing4.PointF2 firstReference, double firstLength, double secondLength) {
        double angle = 0d;
        if (!((vertex.getX() < firstReference.getX()) && (vertex.getY() == firstReference.getY()))) {
            if ((firstLength > 0) && (secondLength > 0)) {
                angle = com.belvovio.signature.internal.arrayutil.MathUtil.asin((firstReference.getY() - vertex.getY()) / firstLength);
                if (firstReference.getX() < vertex.getX()) {
                    angle = Math.PI - angle;
                }
            }
        }

        return angle;
    }
}
