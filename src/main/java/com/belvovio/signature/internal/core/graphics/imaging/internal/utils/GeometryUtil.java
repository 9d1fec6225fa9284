package com.belvovio.signature.internal.core.graphics.imaging.internal.utils;

import com.belvovio.signature.internal.c.a.i.internal.geometry.Point3D;
import com.belvovio.signature.internal.core.graphics.imaging.internal.points.Point2;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;

/**
 * Pure-math 2D geometry helpers.
 */
public final class GeometryUtil {
    /**
     * Convert radians to degrees.
     *
     * @param radians Angle in radians.
     * @return Angle in degrees.
     */
    public static float toDegrees(double radians) {
        // The factor is 180/π. The result is narrowed to float, so some precision is lost.
        return (float) (radians * 57.29577951308232);
    }

    /**
     * Convert degrees to radians.
     *
     * @param degrees Angle in degrees.
     * @return Angle in radians.
     */
    public static double toRadians(double degrees) {
        return (degrees * 3.141592653589793) / 180.0;
    }

    /**
     * Compute the angle at vertex p2 formed by the path p1 to p2 to p3.
     *
     * @param p1 First endpoint.
     * @param p2 Vertex point.
     * @param p3 Second endpoint.
     * @return Angle in radians, or 0 if the three points are collinear.
     */
    public static float angleAt(Point2 p1, Point2 p2, Point2 p3) {
        // Coincident points also count as collinear here, so this guard also keeps a zero length
        // out of the division below. The result is 0 even when p2 lies between p1 and p3, where
        // the geometric angle would be π.
        if (areCollinear(p1, p2, p3)) {
            return 0.0F;
        }

        double v1x = p1.getX() - p2.getX();
        double v1y = p1.getY() - p2.getY();
        double v2x = p3.getX() - p2.getX();
        double v2y = p3.getY() - p2.getY();
        double dotProduct = (v1x * v2x) + (v1y * v2y);
        double len1 = Point2.distance(p1, p2);
        double len2 = Point2.distance(p2, p3);
        double cosAngle = dotProduct / (len1 * len2);
        // acos returns a value from 0 to π, so the sign of the turn is not reported.
        double angleRadians = MathUtils.acos(cosAngle);
        return (float) angleRadians;
    }

    /**
     * Test whether three points are collinear.
     *
     * @param p1 First point.
     * @param p2 Second point.
     * @param p3 Third point.
     * @return true if the points are collinear within a tolerance of 0.1.
     */
    public static boolean areCollinear(Point2 p1, Point2 p2, Point2 p3) {
        // val is twice the signed area of the triangle. For (0,0), (1,0), (2,0.05) it is -0.05,
        // which is collinear.
        double val = ((p1.getY() - p2.getY()) * (p1.getX() - p3.getX())) -
                ((p1.getY() - p3.getY()) * (p1.getX() - p2.getX()));
        // The 0.1 tolerance is absolute and in squared coordinate units, so it grows stricter as
        // the coordinates are scaled up.
        return MathUtils.abs(val) < 0.1;
    }

    /**
     * Test whether three points are nearly collinear within a tolerance.
     *
     * @param p1 First point.
     * @param p2 Second point.
     * @param p3 Third point.
     * @param tolerance Maximum allowed deviation.
     * @return true if the points are nearly collinear.
     */
    public static boolean areNearlyCollinear(Point3D p1, Point3D p2, Point3D p3, double tolerance) {
        double val = ((p1.getY() - p2.getY()) * (p1.getX() - p3.getX())) -
                ((p1.getY() - p3.getY()) * (p1.getX() - p2.getX()));
        return MathUtils.abs(val) < tolerance;
    }

    /**
     * Compute the intersection point of the lines through two segments.
     *
     * @param p1 Start of first segment.
     * @param p2 End of first segment.
     * @param p3 Start of second segment.
     * @param p4 End of second segment.
     * @return Intersection point, or (0, 0) if parallel.
     */
    public static Point3D intersectSegments(Point3D p1, Point3D p2, Point3D p3, Point3D p4) {
        // This intersects the infinite lines, so the point may lie outside both segments.
        Point3D[] intersection = new Point3D[] { null };
        intersectSegmentsInto(p1, p2, p3, p4, intersection);
        return intersection[0];
    }

    /**
     * Compute the intersection point of the lines through two segments given by coordinates.
     *
     * @param p1x Start x of first segment.
     * @param p1y Start y of first segment.
     * @param p2x End x of first segment.
     * @param p2y End y of first segment.
     * @param p3x Start x of second segment.
     * @param p3y Start y of second segment.
     * @param p4x End x of second segment.
     * @param p4y End y of second segment.
     * @return Intersection point, or (0, 0) if parallel.
     */
    public static Point3D intersectSegmentsAt(double p1x, double p1y, double p2x, double p2y,
            double p3x, double p3y, double p4x, double p4y) {
        Point3D[] intersection = new Point3D[] { null };
        intersectSegmentsIntoCoords(p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y, intersection);
        return intersection[0];
    }

    /**
     * Compute the intersection point of the lines through two segments, writing into a provided array.
     *
     * @param p1 Start of first segment.
     * @param p2 End of first segment.
     * @param p3 Start of second segment.
     * @param p4 End of second segment.
     * @param outLine Output array to hold the intersection point, or (0, 0) if parallel, at index 0.
     * @return true if an intersection was found.
     */
    public static boolean intersectSegmentsInto(Point3D p1, Point3D p2, Point3D p3, Point3D p4,
            Point3D[] outLine) {
        double a1 = p2.getY() - p1.getY();
        double b1 = p1.getX() - p2.getX();
        // Each line is written as a·x + b·y = c, and the two lines are solved by Cramer's rule.
        double c1 = (a1 * p1.getX()) + (b1 * p1.getY());

        double a2 = p4.getY() - p3.getY();
        double b2 = p3.getX() - p4.getX();
        double c2 = (a2 * p3.getX()) + (b2 * p3.getY());

        double det = (a1 * b2) - (a2 * b1);
        if (MathUtils.abs(det) > 1.0000000116860974E-7D) {
            // For (0,0)-(1,1) and (0,1)-(1,0), det is -2 and the point is (0.5, 0.5).
            outLine[0] = new Point3D(((b2 * c1) - (b1 * c2)) / det, ((a1 * c2) - (a2 * c1)) / det);
            return true;
        }
        // Parallel and coincident lines both yield (0,0). A real crossing at the origin is told
        // apart from them only by the boolean result.
        outLine[0] = new Point3D(0.0, 0.0);
        return false;
    }

    /**
     * Compute the intersection point of the lines through two segments given by coordinates,
     * writing into a provided point array.
     *
     * @param p1x Start x of first segment.
     * @param p1y Start y of first segment.
     * @param p2x End x of first segment.
     * @param p2y End y of first segment.
     * @param p3x Start x of second segment.
     * @param p3y Start y of second segment.
     * @param p4x End x of second segment.
     * @param p4y End y of second segment.
     * @param outLine Output array to hold the intersection point, or (0, 0) if parallel, at index 0.
     * @return true if an intersection was found.
     */
    public static boolean intersectSegmentsIntoCoords(double p1x, double p1y, double p2x, double p2y,
            double p3x, double p3y, double p4x, double p4y, Point3D[] outLine) {
        double a1 = p2y - p1y;
        double b1 = p1x - p2x;
        double c1 = (a1 * p1x) + (b1 * p1y);

        double a2 = p4y - p3y;
        double b2 = p3x - p4x;
        double c2 = (a2 * p3x) + (b2 * p3y);

        double det = (a1 * b2) - (a2 * b1);
        if (MathUtils.abs(det) > 1.0000000116860974E-7D) {
            outLine[0] = new Point3D(((b2 * c1) - (b1 * c2)) / det, ((a1 * c2) - (a2 * c1)) / det);
            return true;
        }
        outLine[0] = new Point3D(0.0, 0.0);
        return false;
    }

    /**
     * Compute the signed cross product of vectors (p2-p1) and (p3-p1).
     *
     * @param p1 Origin point.
     * @param p2 First vector endpoint.
     * @param p3 Second vector endpoint.
     * @return Cross product value.
     */
    public static double crossProduct(Point3D p1, Point3D p2, Point3D p3) {
        // The value is positive when p3 lies counter-clockwise of p1→p2 in y-up coordinates,
        // negative when it lies clockwise, and zero when the points are collinear.
        return ((p2.getX() - p1.getX()) * (p3.getY() - p1.getY())) -
                ((p2.getY() - p1.getY()) * (p3.getX() - p1.getX()));
    }

    /**
     * Compute the cross product from raw coordinates: (x1,y1) -> (x2,y2) -> (x3,y3).
     *
     * @param x1 Origin x.
     * @param y1 Origin y.
     * @param x2 First end x.
     * @param y2 First end y.
     * @param x3 Second end x.
     * @param y3 Second end y.
     * @return Cross product value.
     */
    public static double crossProductValue(double x1, double y1, double x2, double y2, double x3,
            double y3) {
        return ((x2 - x1) * (y3 - y1)) - ((y2 - y1) * (x3 - x1));
    }

    /**
     * Compute Euclidean distance between two points.
     *
     * @param point1 First point.
     * @param point2 Second point.
     * @return Distance.
     */
    public static double distance(Point3D point1, Point3D point2) {
        return MathUtils.sqrt((point1.getX() - point2.getX()) * (point1.getX() - point2.getX())
                + (point1.getY() - point2.getY()) * (point1.getY() - point2.getY()));
    }

    /**
     * Compute the perpendicular distance from a point to the infinite line through two points.
     *
     * @param pointX Point x.
     * @param pointY Point y.
     * @param x1 Line endpoint 1 x.
     * @param y1 Line endpoint 1 y.
     * @param x2 Line endpoint 2 x.
     * @param y2 Line endpoint 2 y.
     * @return Distance.
     */
    public static double distanceToLine(double pointX, double pointY,
            double x1, double y1, double x2, double y2) {
        double val = signedDistanceToLine(pointX, pointY, x1, y1, x2, y2);
        return MathUtils.abs(val);
    }

    /**
     * Compute the signed perpendicular distance from a point to the infinite line
     * defined by two reference points.
     * {@link #distanceToLine(double, double, double, double, double, double)}
     * returns its absolute value.
     *
     * @param pointX Point x coordinate.
     * @param pointY Point y coordinate.
     * @param x1 Line endpoint 1 x.
     * @param y1 Line endpoint 1 y.
     * @param x2 Line endpoint 2 x.
     * @param y2 Line endpoint 2 y.
     * @return Signed distance (positive on one side of the line, negative on the
     *         other).
     */
    public static double signedDistanceToLine(double pointX, double pointY,
            double x1, double y1, double x2, double y2) {
        // When the two line points coincide, the denominator is 0. The double division then yields
        // NaN or ±Infinity and does not throw.
        double denominator = MathUtils.sqrt(((x1 - x2) * (x1 - x2)) +
                ((y1 - y2) * (y1 - y2)));
        // For the point (0,1) and the line (0,0)-(2,0), the numerator is -2 and the distance is
        // -1.
        double numerator = ((pointX * (y2 - y1)) - (pointY * (x2 - x1)) + (x2 * y1)) - (y2 * x1);
        double distance = numerator / denominator;
        return distance;
    }

    /**
     * Find the minimum distance from the points of a polyline to a line.
     *
     * @param xx Array of x coordinates.
     * @param yy Array of y coordinates.
     * @param x1 Line endpoint 1 x.
     * @param y1 Line endpoint 1 y.
     * @param x2 Line endpoint 2 x.
     * @param y2 Line endpoint 2 y.
     * @return Minimum distance found.
     */
    public static double minDistanceToPolyline(double[] xx, double[] yy, double x1, double y1,
            double x2, double y2) {
        // xx must be non-empty and yy at least as long as xx. An empty xx throws on index 0.
        double d = distanceToLine(xx[0], yy[0], x1, y1, x2, y2);
        for (int i = 1; i < xx.length; i++) {
            double d2 = distanceToLine(xx[i], yy[i], x1, y1, x2, y2);
            if (d2 < d) {
                d = d2;
            }
        }
        return d;
    }

    /**
     * Get the angle in degrees of the line through two points.
     *
     * @param point1 First point.
     * @param point2 Second point.
     * @return Angle in degrees, or -90 if the tangent is not a number.
     */
    public static float lineAngleDegrees(Point3D point1, Point3D point2) {
        // The y difference runs first-to-second while the x difference runs second-to-first, which
        // inverts the sign of the slope. (0,0)→(1,1) gives -45.
        double divident = (point1.getY() - point2.getY());
        double divisor = (point2.getX() - point1.getX());
        double tangent =
                (MathUtils.abs(divident) < Double.MIN_VALUE && MathUtils.abs(divisor) < Double.MIN_VALUE) ?
                        0 :
                        (divident / divisor);

        // atan keeps the result within ±90, so opposite directions give the same angle. A vertical
        // line gives ±90 through an infinite tangent.
        float angle = toDegrees(MathUtils.atan(tangent));
        // Only NaN coordinates reach this branch, because the zero-over-zero case is handled
        // above.
        if (DoubleHashes.isNaN(tangent)) {
            angle = -90;
        }
        return angle;
    }

    private GeometryUtil() {
    }
}
