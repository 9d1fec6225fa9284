/*
 * Stateless static helpers for 2D geometry on float and integer points and rectangles: distances,
 * midpoints, centres, bounding boxes, unions, degree-radian conversion and points placed on an
 * ellipse. pointAlongAngle combines the others: it measures two distances, turns them into a base
 * angle through angleOf, adds an offset converted by toRadians, and places the result around a
 * midPoint.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class GeometryUtils {

    /**
     * Rounds a length up to the next multiple of four. For 5, 5 % 4 is 1, so the pad is 3 and the
     * result is 8; for 8 the pad comes out as 4, which the check below treats as already aligned,
     * so 8 is returned unchanged.
     */
    public static long padToFourBytes(long length) {
        long result = length;
        long lengthToPad = 4L - TypeHelper.toLong(TypeHelper.toLong(length, 10) % 4L, 10);
        if (TypeHelper.toLong(Long.valueOf(lengthToPad), 10) != 4L) {
            result = TypeHelper.toLong(TypeHelper.toLong(result, 10) + TypeHelper.toLong(lengthToPad, 10), 10);
        }
        return result;
    }

    /**
     * Euclidean distance; for (0,0) and (3,4) it returns 5.
     */
    public static double distance(PointF2 p1, PointF2 p2) {
        return MathUtil.sqrt(MathUtil.pow(p1.getX() - p2.getX(), 2.0) + MathUtil.pow(p1.getY() - p2.getY(), 2.0));
    }

    /**
     * Scales degrees to radians, e.g. 180 gives about 3.14159; toDegrees below is its inverse.
     */
    public static double toRadians(double degrees) {
        return 0.017453292519943295 * degrees;
    }

    public static double toDegrees(double radians) {
        return 57.29577951308232 * radians;
    }

    public static RectangleF2 rectangleBetween(PointF2 p1, PointF2 p2) {
        return RectangleF2.fromLTRB(MathUtil.min(p1.getX(), p2.getX()), MathUtil.min(p1.getY(), p2.getY()),
                MathUtil.max(p1.getX(), p2.getX()),
                MathUtil.max(p1.getY(), p2.getY()));
    }

    public static Rectangle2 intRectangleBetween(IntPoint p1, IntPoint p2) {
        return Rectangle2.fromLTRB(MathUtil.min(p1.getXCoordinate(), p2.getXCoordinate()),
                MathUtil.min(p1.getYCoordinate(), p2.getYCoordinate()),
                MathUtil.max(p1.getXCoordinate(), p2.getXCoordinate()),
                MathUtil.max(p1.getYCoordinate(), p2.getYCoordinate()));
    }

    /**
     * Integer division truncates toward zero, so the midpoint of x 1 and 2 is 1 and of -1 and -2
     * is -1.
     */
    public static IntPoint midPoint(IntPoint p1, IntPoint p2) {
        return new IntPoint((p1.getXCoordinate() + p2.getXCoordinate()) / 2, (p1.getYCoordinate() + p2.getYCoordinate()) / 2);
    }

    public static PointF2 midPoint(PointF2 p1, PointF2 p2) {
        return new PointF2((p1.getX() + p2.getX()) / 2.0f, (p1.getY() + p2.getY()) / 2.0f);
    }

    public static IntPoint center(Rectangle2 rect) {
        return new IntPoint((rect.getLeft() + rect.getRight()) / 2, (rect.getTop() + rect.getBottom()) / 2);
    }

    public static PointF2 center(RectangleF2 rect) {
        return new PointF2((rect.getLeft() + rect.getRight()) / 2.0f, (rect.getTop() + rect.getBottom()) / 2.0f);
    }

    public static PointF2 centroid(PointF2[] points) {
        if (points == null) {
            throw new ArgumentNullException2("points");
        }

        float x = 0;
        float y = 0;
        // An empty array would divide by zero, so it returns the empty point instead; a null
        // element throws when its coordinates are read.
        if (points.length > 0) {
            for (PointF2 pt : points) {
                x += pt.getX();
                y += pt.getY();
            }
            return new PointF2(x / points.length, y / points.length);
        }
        return PointF2.getEmpty();
    }

    public static Rectangle2 boundingRectangle(IntPoint[] points) {
        if (points == null) {
            throw new ArgumentNullException2("points");
        }
        if (points.length == 0) {
            return Rectangle2.getEmpty();
        }

        // Starting from the extreme int values lets the first point set all four bounds in one
        // pass.
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (IntPoint pt : points) {
            if (pt.getXCoordinate() < minX) {
                minX = pt.getXCoordinate();
            }
            if (pt.getXCoordinate() > maxX) {
                maxX = pt.getXCoordinate();
            }
            if (pt.getYCoordinate() > maxY) {
                maxY = pt.getYCoordinate();
            }
            if (pt.getYCoordinate() < minY) {
                minY = pt.getYCoordinate();
            }
        }
        return Rectangle2.fromLTRB(minX, minY, maxX, maxY);
    }

    public static RectangleF2 boundingRectangle(PointF2[] points) {
        if (points == null) {
            throw new ArgumentNullException2("points");
        }
        if (points.length == 0) {
            return RectangleF2.getEmpty();
        }

        float minX = Float.MAX_VALUE;
        // Float.MIN_VALUE is the smallest positive float, not the most negative, so the lower
        // start bound is -Float.MAX_VALUE.
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (PointF2 pt : points) {
            if (pt.getX() < minX) {
                minX = pt.getX();
            }
            if (pt.getX() > maxX) {
                maxX = pt.getX();
            }
            if (pt.getY() > maxY) {
                maxY = pt.getY();
            }
            if (pt.getY() < minY) {
                minY = pt.getY();
            }
        }
        return RectangleF2.fromLTRB(minX, minY, maxX, maxY);
    }

    public static RectangleF2 unionAll(RectangleF2[] rectangles) {
        if (rectangles == null) {
            throw new ArgumentNullException2("rectangles");
        }

        // The first non-empty input is copied in directly, so the empty start never takes part in
        // a union; empty inputs are skipped, a zero-length or all-empty array returns an empty
        // rectangle, and a null element throws on isEmpty.
        RectangleF2 result = RectangleF2.getEmpty().copy();
        for (RectangleF2 rect : rectangles) {
            if (!rect.isEmpty()) {
                if (result.isEmpty()) {
                    rect.copyTo(result);
                } else {
                    RectangleF2.union(rect.copy(), result.copy()).copyTo(result);
                }
            }
        }
        return result;
    }

    /**
     * Places a point on the ellipse inscribed in rect: half-width times cosine and half-height
     * times sine, offset by the rectangle's centre. For left 0, top 0, width 10, height 4 and 0
     * degrees the result is (10, 2).
     */
    public static PointF2 pointOnRectangle(RectangleF2 rect, double degrees) {
        double semiX = rect.getWidth() / 2.0;
        double semiY = rect.getHeight() / 2.0;
        double rad = toRadians(degrees);

        return new PointF2(TypeHelper.toFloat(Double.valueOf(semiX * MathUtil.cos(rad)), 14) + rect.getLeft() + rect.getWidth() / 2.0F, TypeHelper.toFloat(Double.valueOf(semiY * MathUtil.sin(rad)), 14) + rect.getTop() + rect.getHeight() / 2.0F);
    }

    /**
     * Returns the direction of p1 to p2 in radians: asin of the rise over the length, turned into
     * PI minus that when p2 lies left of p1. For p1 (0,0), p2 (-3,4), asin(0.8) is about 0.927 and
     * the result about 2.214. p3 only takes part through the check that its distance from p1 is
     * nonzero; a zero distance gives 0.
     */
    public static double angleBetween(PointF2 p1, PointF2 p2, PointF2 p3) {
        double angleInXAxis = 0;

        // if horizontal line, return zero
        if (p1.getX() < p2.getX() && p1.getY() == p2.getY()) {
            angleInXAxis = 0f;
        } else {
            double a = distance(p1.copy(), p2.copy());
            double b = distance(p1.copy(), p3.copy());

            if (a > 0 && b > 0) {
                angleInXAxis = MathUtil.asin((double) ((p2.getY() - p1.getY()) / a));

                if (p2.getX() < p1.getX()) {
                    angleInXAxis = Math.PI - angleInXAxis;
                }
            }
        }
        return angleInXAxis;
    }

    /**
     * Adds the offset in degrees to the base angle of p1 to p2, then places the point on an
     * ellipse centred on the midpoint of p3 and p2, with x radius half of the p1-p2 distance and y
     * radius half of the p1-p3 distance; the doubles are narrowed to float.
     */
    public static PointF2 pointAlongAngle(PointF2 p1, PointF2 p2, PointF2 p3, double angle) {
        // The complete 2nd line
        double complete2NdLine = distance(p1.copy(), p2.copy());
        // The complete 3rd line
        double complete3RdLine = distance(p1.copy(), p3.copy());

        double results2NdLine = complete2NdLine / 2;
        double results3RdLine = complete3RdLine / 2;

        // Get the angle of the line
        double angleInXAxis = angleOf(p1.copy(), p2.copy(), complete2NdLine, complete3RdLine);

        angleInXAxis = toRadians(angle) + angleInXAxis;

        // Middle point
        PointF2 midPoint = midPoint(p3.copy(), p2.copy()).copy();

        double cos = (results2NdLine * MathUtil.cos(angleInXAxis)) + midPoint.getX();
        double sin = (results3RdLine * MathUtil.sin(angleInXAxis)) + midPoint.getY();

        return new PointF2(TypeHelper.toFloat(Double.valueOf(cos), 14), TypeHelper.toFloat(Double.valueOf(sin), 14));
    }

    /**
     * Same rule as angleBetween, but takes the distances the caller already measured instead of
     * recomputing them.
     */
    private static double angleOf(PointF2 p1, PointF2 p2, double complete2NdLine, double complete3RdLine) {
        double angleInXAxis = 0;

        // if horizontal line, return zero
        if (p1.getX() < p2.getX() && p1.getY() == p2.getY()) {
            angleInXAxis = 0f;
        } else {

            if (complete2NdLine > 0 && complete3RdLine > 0) {
                angleInXAxis = MathUtil.asin((double) ((p2.getY() - p1.getY()) / complete2NdLine));

                if (p2.getX() < p1.getX()) {
                    angleInXAxis = Math.PI - angleInXAxis;
                }
            }
        }

        return angleInXAxis;
    }
}
