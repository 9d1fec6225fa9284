package com.belvovio.signature.internal.c.a.pd.internal.geometry;

import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectExtensions;

/**
 * Helper class for polygon-related operations.
 */
public class PolygonUtils {

    /**
     * Gets the height of the polygon.
     *
     * @param polygon
     *            The polygon.
     * @return Polygon height.
     */
    public static double getHeight(Point[] polygon) {
        Point lowestPoint = null;
        Point highestPoint = null;
        Point[] lowestPointRef = new Point[] {
                lowestPoint };
        Point[] highestPointRef = new Point[] {
                highestPoint };
        // An empty polygon leaves both extremes null, so the height is 0.0. A single point also
        // gives 0.0.
        findYExtremes(polygon, lowestPointRef, highestPointRef);
        lowestPoint = lowestPointRef[0];
        highestPoint = highestPointRef[0];
        if (ObjectExtensions.referenceEquals(null, lowestPoint) || ObjectExtensions.referenceEquals(null, highestPoint)) {
            return 0.0;
        }

        return (highestPoint.getY() - lowestPoint.getY());
    }

    /**
     * Gets the width of the polygon.
     *
     * @param polygon
     *            The polygon.
     * @return Width of the polygon.
     */
    public static double getWidth(Point[] polygon) {
        Point lowestPoint = null;
        Point highestPoint = null;
        Point[] lowestPointRef = new Point[] {
                lowestPoint };
        Point[] highestPointRef = new Point[] {
                highestPoint };
        findXExtremes(polygon, lowestPointRef, highestPointRef);

        lowestPoint = lowestPointRef[0];
        highestPoint = highestPointRef[0];
        if (ObjectExtensions.referenceEquals(null, lowestPoint) || ObjectExtensions.referenceEquals(null, highestPoint)) {
            return 0.0;
        }

        return (highestPoint.getX() - lowestPoint.getX());
    }

    /**
     * Finds the leftmost and rightmost points.
     *
     * @param polygon
     *            The polygon to anlalyze.
     * @param lowestPoint
     *            The leftmost found point.
     * @param highestPoint
     *            The rightmost found point.
     */
    public static void findXExtremes(Point[] polygon, Point[] lowestPoint, Point[] highestPoint) {
        lowestPoint[0] = null;
        highestPoint[0] = null;

        // Starts from the largest finite magnitudes, so the first point sets both extremes. Strict
        // comparisons keep the first point among ties. Points whose coordinate is NaN are never
        // picked.
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;

        for (Point p : polygon) {
            if (p.getX() > maxX) {
                maxX = p.getX();
                highestPoint[0] = p;
            }
            if (p.getX() < minX) {
                minX = p.getX();
                lowestPoint[0] = p;
            }
        }
    }

    /**
     * Finds the highest and lowest points in polygon.
     *
     * @param polygon
     *            The polygon to analyze.
     * @param lowestPoint
     *            The lowest y point.
     * @param highestPoint
     *            The highest y point.
     */
    public static void findYExtremes(Point[] polygon, Point[] lowestPoint, Point[] highestPoint) {
        lowestPoint[0] = null;
        highestPoint[0] = null;
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;

        for (Point p : polygon) {
            if (p.getY() > maxY) {
                maxY = p.getY();
                highestPoint[0] = p;
            }
            if (p.getY() < minY) {
                minY = p.getY();
                lowestPoint[0] = p;
            }
        }
    }

    /**
     * Each point scores +1 when it lies strictly below y and -1 otherwise, so a point exactly on
     * the line counts as not below. Example: y values 1, 2, 5 against y = 3 give 1 + 1 - 1 = 1,
     * which is Intersected. An empty polygon sums to 0, which equals its length, so it reports
     * Higher.
     */
    public static int classifyAgainstHorizontalLine(double y, Point[] polygon) {
        int sum = 0;
        for (Point point : polygon) {
            if (y > point.getY()) {
                sum++;
            } else {
                sum--;
            }
        }

        if (sum == polygon.length) {
            return LinePosition.Higher;
        } else if (sum == -polygon.length) {
            return LinePosition.Lower;
        } else {
            return LinePosition.Intersected;
        }
    }

    /**
     * Each sum reaches +length or -length only when every point is on the same side of that
     * rectangle edge's line. Points on an edge count as not below or not left of it. The checks
     * below are ordered, and the first match wins. An empty polygon gives all sums 0 and returns
     * Higher.
     */
    public static int classifyAgainstRectangle(Rectangle bbox, Point[] polygon) {
        int topSum = 0;
        int bottomSum = 0;
        int leftSum = 0;
        int rightSum = 0;

        for (Point point : polygon) {
            if (bbox.getLLY() > point.getY()) {
                bottomSum++;
            } else {
                bottomSum--;
            }
            if (bbox.getURY() > point.getY()) {
                topSum++;
            } else {
                topSum--;
            }
            if (bbox.getLLX() > point.getX()) {
                leftSum++;
            } else {
                leftSum--;
            }
            if (bbox.getURX() > point.getX()) {
                rightSum++;
            } else {
                rightSum--;
            }
        }

        // Check if rectangle lies entirely above or below the polygon
        if ((topSum == polygon.length) && (bottomSum == polygon.length)) {
            return RectangleRelation.Higher;
        } else if ((topSum == -polygon.length) && (bottomSum == -polygon.length)) {
            return RectangleRelation.Lower;
        }

        // Check if polygon crosses every line of rectangle
        if ((MathHelper.abs(leftSum) != polygon.length) &&
                (MathHelper.abs(rightSum) != polygon.length) &&
                (MathHelper.abs(topSum) != polygon.length) &&
                (MathHelper.abs(bottomSum) != polygon.length)) {
            return RectangleRelation.Contained;
        }

        // Check if polygon is within rectangle
        if ((topSum == polygon.length) &&
                (bottomSum == -polygon.length) &&
                (leftSum == -polygon.length) &&
                (rightSum == polygon.length)) {
            return RectangleRelation.Containing;
        }

        // Check if rectangle lies to the right of the polygon
        if ((leftSum == polygon.length) &&
                (rightSum == polygon.length) &&
                ((MathHelper.abs(topSum) != polygon.length) &&
                        (MathHelper.abs(bottomSum) != polygon.length) ||
                        (topSum == polygon.length) && (bottomSum == -polygon.length))) {
            return RectangleRelation.Right;
        }

        // Check if rectangle lies to the left of the polygon
        if ((leftSum == -polygon.length) &&
                (rightSum == -polygon.length) &&
                ((MathHelper.abs(topSum) != polygon.length) &&
                        (MathHelper.abs(bottomSum) != polygon.length) ||
                        (topSum == polygon.length) && (bottomSum == -polygon.length))) {
            return RectangleRelation.Left;
        }

        // Check the diagonal positions of rectangle relative to the polygon
        if ((topSum == polygon.length) &&
                (MathHelper.abs(bottomSum) != polygon.length) &&
                (leftSum == polygon.length) &&
                (rightSum == polygon.length)) {
            return RectangleRelation.RightTop;
        }

        if ((MathHelper.abs(topSum) != polygon.length) &&
                (bottomSum == -polygon.length) &&
                (leftSum == polygon.length) &&
                (rightSum == polygon.length)) {
            return RectangleRelation.RightBottom;
        }

        if ((MathHelper.abs(topSum) != polygon.length) &&
                (bottomSum == -polygon.length) &&
                (leftSum == -polygon.length) &&
                (rightSum == -polygon.length)) {
            return RectangleRelation.LeftBottom;
        }

        if ((topSum == polygon.length) &&
                (MathHelper.abs(bottomSum) != polygon.length) &&
                (leftSum == -polygon.length) &&
                (rightSum == -polygon.length)) {
            return RectangleRelation.LeftTop;
        }

        // Fallback for any mix of sides not matched above.
        return RectangleRelation.Intersected;
    }

    /**
     * Checks if line intersects with polygon.
     *
     * @param y
     *            The y value of line.
     * @param polygon
     *            The polygon.
     * @return True if line intersects polygon.
     */
    public static boolean isStraddlingLine(double y, Point[] polygon) {
        int classificationResult = classifyAgainstHorizontalLine(y, polygon);
        return classificationResult == LinePosition.Intersected;
    }

    /**
     * Only the vertices of polygon2 are tested, and each one must be strictly inside by the
     * ray-casting rule. An empty polygon2 yields true.
     */
    public static boolean containsAllPoints(Point[] polygon1, Point[] polygon2) {
        for (int i = 0; i < polygon2.length; i++) {
            if (!containsPoint(polygon1, polygon2[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if all of the polygon points are inside rectangle.
     *
     * @param polygon
     *            The polygon.
     * @param rect
     *            The rectangle.
     * @return True if all polygon points are inside the rectangle.
     */
    public static boolean allPointsInside(Point[] polygon, Rectangle rect) {
        // An empty polygon yields true.
        for (Point point : polygon) {
            if (!rect.contains(point)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if polygon is within rectangle.
     *
     * @param polygon
     *            The polygon.
     * @param rect
     *            The rectangle.
     * @param multiplier
     *            The multiplier set.
     * @return True if polygon is inside the rectangle.
     */
    public static boolean isWithinRectangle(Point[] polygon, Rectangle rect,
                                            double multiplier) {
        // The slack scales with the polygon's own size. Width 10 and multiplier 0.1 allow 1 unit
        // beyond each vertical edge. A negative multiplier shrinks the rectangle instead.
        double errorX = getWidth(polygon) * multiplier;
        double errorY = getHeight(polygon) * multiplier;
        for (Point point : polygon) {
            if (!isPointInRectangle(point, rect, errorX, errorY)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if point is within a rectangle.
     *
     * @param point
     *            The point.
     * @param rect
     *            The rectangle.
     * @param errorX
     *            Error correction for x.
     * @param errorY
     *            Error correction for y.
     * @return True if point is inside the rectangle.
     */
    public static boolean isPointInRectangle(Point point, Rectangle rect, double
            errorX, double errorY) {
        // All four bounds are inclusive.
        return point.getX() >= rect.getLLX() - errorX &&
                point.getX() <= rect.getURX() + errorX &&
                point.getY() >= rect.getLLY() - errorY &&
                point.getY() <= rect.getURY() + errorY;
    }

    /**
     * Checks if polygon contains a point. Uses ray-casting algorithm.
     *
     * @param polygon
     *            The polygon.
     * @param point
     *            The point.
     * @return True if polygon contains specified point.
     */
    public static boolean containsPoint(Point[] polygon, Point point) {
        // An empty polygon skips the loop, so it never evaluates the modulo by zero, and returns
        // false.
        int n = polygon.length;
        boolean isInside = false;

        for (int i = 0; i < n; i++) {
            Point current = polygon[i];
            // The modulo wraps the last vertex back to the first, closing the outline.
            Point next = polygon[(i + 1) % n];
            // The half-open test (one end below, the other at or above) counts a vertex on the
            // ray's height once. It also ensures the two y values differ, so the division below
            // cannot be by zero.
            if (((current.getY() < point.getY()) && (next.getY() >= point.getY())) ||
                    ((current.getY() >= point.getY()) && (next.getY() < point.getY()))) {
                // The x where this edge crosses the point's height. Each crossing strictly left of
                // the point flips the inside flag.
                if ((current.getX() + (point.getY() - current.getY()) / (next
                        .getY() - current.getY()) * (next.getX() - current
                        .getX())) < point.getX()) {
                    isInside = !isInside;
                }
            }
        }

        return isInside;
    }

    /**
     * Position of a rectangle relative to a polygon.
     */
    public static final class RectangleRelation extends EnumBase {
        private RectangleRelation() {
        }

        /**
         * These values must match the constants registered in the static block. Change both
         * together.
         */
        public static final int Intersected = 0;

        public static final int Contained = Intersected + 1; // Rectangle is
                                                    // inside polygon.
        public static final int Containing = Contained + 1; // Rectangle is
                                                   // containing polygon.
        public static final int Higher = Containing + 1;
        public static final int Lower = Higher + 1;

        public static final int Left = Lower + 1;

        public static final int Right = Left + 1;

        public static final int LeftTop = Right + 1;

        public static final int LeftBottom = LeftTop + 1;

        public static final int RightTop = LeftBottom + 1;

        public static final int RightBottom = RightTop + 1;

        static {
            EnumBase.register(new EnumBase.SimpleEnum(RectangleRelation.class, Integer.class) {
                {
                    addConstant("Intersected", 0L);
                    addConstant("Contained", 1L);
                    addConstant("Containing", 2L);
                    addConstant("Higher", 3L);
                    addConstant("Lower", 4L);
                    addConstant("Left", 5L);
                    addConstant("Right", 6L);
                    addConstant("LeftTop", 7L);
                    addConstant("LeftBottom", 8L);
                    addConstant("RightTop", 9L);
                    addConstant("RightBottom", 10L);
                }
            });
        }
    }

    public static final class LinePosition extends EnumBase {
        private LinePosition() {
        }

        /**
         * These values must match the constants registered in the static block below.
         */
        public static final int Higher = 0;

        public static final int Lower = Higher + 1;

        public static final int Intersected = Lower + 1;

        static {
            EnumBase.register(new EnumBase.SimpleEnum(LinePosition.class, Integer.class) {
                {
                    addConstant("Higher", 0L);
                    addConstant("Lower", 1L);
                    addConstant("Intersected", 2L);
                }
            });
        }
    }
}
