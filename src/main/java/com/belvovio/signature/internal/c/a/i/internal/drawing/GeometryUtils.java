package com.belvovio.signature.internal.c.a.i.internal.drawing;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;

/**
 * Geometry and rectangle utility methods.
 */
public final class GeometryUtils
{
    /**
     * A small tolerance value.
     */
    public static final float EPSILON = 0.0001f;

    /**
     * Rounds the length up to a multiple of four (as an unsigned 32-bit value).
     *
     * @param length The length.
     * @return The padded value.
     */
    public static long padToFourBytes(long length)
    {
        // Rounds up to the next multiple of four within unsigned 32 bits: 5 gives 8, 8 stays 8, 0
        // stays 0, and 0xFFFFFFFD wraps to 0.
        long result = length;

        long numberToPadBy = 4 - (((length & 0xffffffffL) % 4) & 0xffffffffL);
        numberToPadBy &= 0xffffffffL;

        // An aligned length yields a pad of 4 here; without this check, aligned values would grow
        // by four.
        if ((numberToPadBy & 0xffffffffL) != 4)
        {
            result += (numberToPadBy & 0xffffffffL);
            result &= 0xffffffffL;
        }

        return result;
    }

    /**
     * Calculates the distance between two point.
     *
     * @param pt1 A PointF.
     * @param pt2 A PointF.
     * @return The calculated distance.
     */
    public static double distance(PointF pt1, PointF pt2)
    {
        return MathUtils.sqrt(MathUtils.pow(pt1.getX() - pt2.getX(), 2.0) + MathUtils.pow(pt1.getY() - pt2.getY(), 2.0));
    }

    /**
     * Converts degrees to radians.
     *
     * @param x The degrees value.
     * @return The value, expressed in radians.
     */
    public static double toRadians(double x)
    {
        // For example, 180 degrees gives pi.
        return (Math.PI / 180) * x;
    }

    /**
     * Converts radians to degrees.
     *
     * @param x The radians value.
     * @return The value, expressed in degrees.
     */
    public static double toDegrees(double x)
    {
        return (180 / Math.PI) * x;
    }

    /**
     * Calculates the bounding rectangle from two points.
     *
     * @param p1 Point 1.
     * @param p2 Point 2.
     * @return The bounding rectangle.
     */
    public static RectangleF boundingRectF(PointF p1, PointF p2)
    {
        return RectangleF.fromLeftTopRightBottom(MathUtils.min(p1.getX(), p2.getX()), MathUtils.min(p1.getY(), p2.getY()),
                MathUtils.max(p1.getX(), p2.getX()),
                MathUtils.max(p1.getY(), p2.getY())
        );
    }

    /**
     * Calculates the bounding rectangle from two points.
     *
     * @param p1 Point 1.
     * @param p2 Point 2.
     * @return The bounding rectangle.
     */
    public static Rectangle boundingRect(Point p1, Point p2)
    {
        return Rectangle.fromLeftTopRightBottom(MathUtils.min(p1.getX(), p2.getX()), MathUtils.min(p1.getY(), p2.getY()),
                MathUtils.max(p1.getX(), p2.getX()),
                MathUtils.max(p1.getY(), p2.getY())
        );
    }

    /**
     * Calculates the midpoint between two given points.
     *
     * @param p1 Point 1.
     * @param p2 Point 2.
     * @return The midpoint between two points.
     */
    public static Point midpoint(Point p1, Point p2)
    {
        // Integer division truncates toward zero: (1,1) and (2,4) give (1,2).
        return new Point((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);
    }

    /**
     * Calculates the midpoint between two given points.
     *
     * @param p1 Point 1.
     * @param p2 Point 2.
     * @return The midpoint between two points.
     */
    public static PointF midpointF(PointF p1, PointF p2)
    {
        return new PointF((p1.getX() + p2.getX()) / 2, (p1.getY() + p2.getY()) / 2);
    }

    /**
     * Returns the center point of a rectangle.
     *
     * @param rect The source rectangle.
     * @return The center point.
     */
    public static Point center(Rectangle rect)
    {
        return new Point((rect.getLeft() + rect.getRight()) / 2, (rect.getTop() + rect.getBottom()) / 2);
    }

    /**
     * Returns the center point of a rectangle.
     *
     * @param rect The source rectangle.
     * @return The center point.
     */
    public static PointF centerF(RectangleF rect)
    {
        return new PointF((rect.getLeft() + rect.getRight()) / 2, (rect.getTop() + rect.getBottom()) / 2);
    }

    /**
     * Returns the center point of all the points passed into this method.
     *
     * @param points An array of points.
     * @return A point representing the center of the specified points, or an empty point if the array is empty.
     */
    public static PointF centroid(PointF[] points)
    {
        if (points == null)
            throw new ArgumentNullException("points");

        if (points.length > 0)
        {
            float accX = 0;
            float accY = 0;

            for (PointF point : points)
            {
                accX += point.getX();
                accY += point.getY();
            }

            // Arithmetic mean of the coordinates: (0,0) and (4,2) give (2,1).
            return new PointF(accX / points.length, accY / points.length);
        }
        else
        {
            // An empty array gives the empty point rather than a division by zero.
            return PointF.getEmpty();
        }
    }

    /**
     * Determines and returns a Rectangle object that bounds the specified points.
     *
     * @param points The points to bound.
     * @return The bounding rectangle.
     */
    public static Rectangle boundsOf(Point[] points)
    {
        if (points == null)
            throw new ArgumentNullException("points");

        // An empty array yields the empty rectangle; a single point yields a zero-size rectangle
        // at that point.
        if (points.length == 0)
            return Rectangle.getEmpty();

        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;

        for (Point point : points)
        {
            if (point.getX() < minX)
                minX = point.getX();

            if (point.getX() > maxX)
                maxX = point.getX();

            if (point.getY() > maxY)
                maxY = point.getY();

            if (point.getY() < minY)
                minY = point.getY();
        }

        return Rectangle.fromLeftTopRightBottom(minX, minY, maxX, maxY);
    }

    /**
     * Transforms the points in place by the specified matrix and returns their bounding rectangle.
     *
     * @param points The points to transform.
     * @param matrix The 3 x 3 matrix to transform the points with.
     * @return The bounding rectangle of the transformed points.
     */
    public static RectangleF transformedBounds(PointF[] points, Matrix matrix)
    {
        if (matrix == null)
            throw new ArgumentNullException("matrix");

        // Overwrites the caller's points with their transformed positions before the bounds are
        // taken.
        matrix.transformPoints(points);

        return boundsOfF(points);
    }

    /**
     * Determines and returns a Rectangle object that bounds the specified points.
     *
     * @param points The points to bound.
     * @return The bounding rectangle.
     */
    public static RectangleF boundsOfF(PointF[] points)
    {
        if (points == null)
            throw new ArgumentNullException("points");

        if (points.length == 0)
            return RectangleF.getEmpty();

        float minX = Float.MAX_VALUE;
        // Starts at -Float.MAX_VALUE because Float.MIN_VALUE is the smallest positive float, which
        // would wrongly bound all-negative coordinates.
        float maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;

        for (PointF point : points)
        {
            if (point.getX() < minX)
                minX = point.getX();

            if (point.getX() > maxX)
                maxX = point.getX();

            if (point.getY() > maxY)
                maxY = point.getY();

            if (point.getY() < minY)
                minY = point.getY();
        }

        return RectangleF.fromLeftTopRightBottom(minX, minY, maxX, maxY);
    }

    /**
     * Returns a union rectangle of multiple rectangles.
     *
     * @param rectangles The rectangles.
     * @return The result.
     */
    public static RectangleF unionAll(RectangleF[] rectangles)
    {
        if (rectangles == null)
            throw new ArgumentNullException("rectangles");

        // Empty rectangles never contribute, so an array of only empty rectangles returns the
        // empty rectangle.
        RectangleF result = RectangleF.getEmpty();

        for (RectangleF rect : rectangles)
        {
            if (rect.isEmpty())
                continue;

            if (result.isEmpty())
            {
                // The first non-empty rectangle is copied rather than unioned with the empty
                // start, which would otherwise pull the result towards it.
                rect.CloneTo(result);
            }
            else
            {
                result = RectangleF.union(rect, result);
            }
        }

        return result;
    }

    /**
     * Calculates the location of a point on (described by an angle) a previously computed ellipse.
     *
     * @param rect A previously computed ellipse.
     * @param angle The angle of a point on the ellipse, in degrees.
     * @return The point.
     */
    public static PointF pointOnEllipse(RectangleF rect, double angle)
    {
        // The radii are half the rectangle's size, and the centre is its left/top plus half its
        // width/height. For example, rect (0,0,10,4) at angle 0 gives (10,2).
        double xrad = rect.getWidth() / 2.0;
        double yrad = rect.getHeight() / 2.0;

        angle = toRadians(angle);

        return new PointF((float) (xrad * MathUtils.cos(angle)) + rect.getLeft() + (rect.getWidth() / 2),
                (float) (yrad * MathUtils.sin(angle)) + rect.getTop() + (rect.getHeight() / 2)
        );
    }

    /**
     * Calculates the angle between the horizontal axis running through the centre of an ellipse and
     * the line from the centre to the horizontal point.
     *
     * @param ct A center point of an ellipse (pole).
     * @param horizontalPoint The point on the horizontal axis (initial ray).
     * @param point A point on the perimeter of the ellipse; the angle is only computed if it differs from the centre.
     * @return An angle in radians.
     */
    public static double angleBetween(PointF ct, PointF horizontalPoint, PointF point)
    {
        // Stays 0 when either distance is zero, so a point coinciding with the centre never
        // reaches the division.
        double angle = 0;

        // Skip the calculation if the horizontal point lies to the right of the centre on the same horizontal line.
        if (!((ct.getX() < horizontalPoint.getX()) && (ct.getY() == horizontalPoint.getY())))
        {
            // Get the length of the hypotenuse.
            double hyp1 = distance(ct, horizontalPoint);
            // This distance only gates the calculation; the angle itself comes from the horizontal
            // point alone.
            double hyp2 = distance(ct, point);

            if (hyp1 > 0 && hyp2 > 0)
            {
                // Get the angle of the horizontal point relative to the centre.
                angle = MathUtils.asin((horizontalPoint.getY() - ct.getY()) / hyp1);

                // Mirror the angle if the horizontal point lies to the left of the centre.
                if (horizontalPoint.getX() < ct.getX())
                {
                    // asin covers only -pi/2 to pi/2, so points left of the centre are mirrored.
                    // For example, a point directly left on the same line gives pi - 0 = pi.
                    angle = Math.PI - angle;
                }
            }
        }

        // Return the current angle
        return angle;
    }

    /**
     * Returns a point along the circumfrence of a elipse.
     *
     * @param ctr Centre of ellipse.
     * @param horizontalPoint A point on ellipse (circumference) intersecting with x axis (pythagorous).
     * @param verticalPoint A point on ellipse (circumference) intersecting with y axis (pythagorous).
     * @param angle The angle in degrees.
     * @return A point on circumfrence of ellipse.
     */
    public static PointF pointAtAngle(PointF ctr, PointF horizontalPoint, PointF verticalPoint, double angle)
    {
        // Get the length of the hypotenuse.
        double hyp1 = distance(ctr, horizontalPoint);

        // Only this distance's halving and its use as a gate in computeAngle depend on the
        // vertical point.
        double hyp2 = distance(ctr, verticalPoint);

        // The radii are half of the distances.
        double xRadius = hyp1 / 2;
        // For example, a horizontal point 10 units from the centre gives an x radius of 5.
        double yRadius = hyp2 / 2;

        // Acquire the angle of the line running through the centre of the ellipse.
        double calcAngle = computeAngle(ctr, horizontalPoint, hyp1, hyp2);

        // Convert the angle to radians and add the angle (in radians) of the line running through
        // the centre of the ellipse.
        double radians = toRadians(angle) + calcAngle;

        // The result is placed around the midpoint of the two given points, not around ctr.
        PointF midPoint = midpointF(verticalPoint, horizontalPoint);
        return new PointF((float) (xRadius * MathUtils.cos(radians) + midPoint.getX()),
                (float) (yRadius * MathUtils.sin(radians) + midPoint.getY())
        );
    }

    /**
     * Calculates the angles between a point on the horizontal plane running through the center of an ellipse and a
     * second point on which the angle corresponds to.
     *
     * @param ctr The center point of an ellipse.
     * @param pt2 A point on the perimeter of the ellipse, the angle is to be determined for this point.
     * @param hyp1 The distance from point ctr to pt2.
     * @param hyp2 The distance from point ctr to the vertical point.
     * @return An angle.
     */
    private static double computeAngle(PointF ctr, PointF pt2, double hyp1, double hyp2)
    {
        // Declare and assign local variables to be used in angle calculation.
        double angle = 0;

        // Skip the calculation if pt2 lies to the right of the centre on the same horizontal line.
        if ((!((ctr.getX() < pt2.getX()) && (ctr.getY() == pt2.getY()))))
        {
            // Do not perform calculation if the lengths of the hypotenuse or perpendicular are 0.
            if (hyp1 > 0 && hyp2 > 0)
            {
                // Get the angle of pt2 relative to the centre.
                angle = MathUtils.asin((pt2.getY() - ctr.getY()) / hyp1);

                // Mirror the angle if pt2 lies to the left of the centre.
                if (pt2.getX() < ctr.getX())
                {
                    // Mirroring gives pi - angle, so the result can exceed pi/2 for points left of
                    // the centre.
                    angle = Math.PI - angle;
                }
            }
        }

        return angle;
    }

    /**
     * Compares with a relative tolerance of 0.00001. For example, 1.0 and 1.00001 differ by 1e-5
     * over a sum of about 2, giving 5e-6, so they are equal.
     */
    public static boolean isEqual(double val1, double val2)
    {
        return isEqualWithin(val1, val2, 0.00001);
    }

    public static boolean isEqualWithin(double x, double y, double epsilon)
    {
        double absX = MathUtils.abs(x);
        double absY = MathUtils.abs(y);

        double diff = MathUtils.abs(x - y);

        // Equal infinities pass here. NaN never compares equal and fails every later test, so it
        // is never reported equal to anything.
        if (x == y)
        {
            // shortcut, handles infinities
            return true;
        }
        else if (x == 0 || y == 0 || (absX + absY < Double.MIN_NORMAL))
        {
            // x or y is zero or both are extremely close to it
            // relative error is less meaningful here
            return diff < (epsilon * Double.MIN_NORMAL);
        }
        else
        { // use relative error
            // The sum is capped at Double.MAX_VALUE, so an infinite sum with a finite partner
            // gives an infinite ratio and is not equal.
            return (diff / MathUtils.min(absX + absY, Double.MAX_VALUE)) < epsilon;
        }
    }

    // Prevents a default instance of the GeometryUtils class from being created.
    private GeometryUtils()
    {
    }
}
