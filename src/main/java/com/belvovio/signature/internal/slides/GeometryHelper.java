/*
 * Static, stateless helpers for 2D geometry on double-precision points, sizes and rectangles. They
 * search for a rotated size and its bounds, clip the line from a rectangle's centre to an outside
 * point, test and find nearest points on circles and ellipses, intersect lines, segments and
 * circles, convert and compare angles, and fit aspect ratios. Methods that produce a point or
 * region use one-element arrays as out parameters. computeRotatedBounds and computeIntersection
 * hand the value to copyTo on the existing element, while the intersection methods replace the
 * element. Small fixed tolerances keep near-parallel lines and near-zero vectors from being
 * divided through.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;

class GeometryHelper
{
    /**
     * Finds the rotated size with computeRotatedSize, then rotates a rectangle of that size by the
     * same angle and passes the region to copyTo on rect[0]. The caller must therefore supply a
     * one-element array holding an existing RectangleD. The return value is the size, not the
     * region.
     */
    public static DoubleSize computeRotatedBounds(DoubleSize size, double angle, RectangleD[] rect)
    {
        final DoubleSize rotatedSize = computeRotatedSize(size.getWidth(), size.getHeight(), angle).duplicate();

        final RectangleD region = createEllipseRegion(rotatedSize.duplicate(), angle);
        region.copyTo(rect[0]);

        return rotatedSize;
    }


    /**
     * Inclusive band of plus or minus 0.001 around b, so 89.9995 counts as 90.
     */
    private static boolean isNearlyEqual(double a, double b) 
    {
        final double accuracy = 0.001;
        return a <= b + accuracy && a >= b - accuracy;
    }

    private static DoubleSize computeRotatedSize(double width, double height, double angle)
    {
        final DoubleSize newSize = new DoubleSize();

        // Adds 360 only once: -30 becomes 330, but -400 becomes -40 and stays negative after the
        // modulo below. foldAngleToQuadrant later adds 360 again, turning it into 40.
        if (angle < 0)
        {
            angle = 360 + angle;
        }

        final double angleWithin360 = angle % 360;
        // Multiples of 180 keep the size, and odd multiples of 90 swap it, so 100x50 at -90 (270)
        // yields 50x100. The loop below never sees these exact angles.
        if (isNearlyEqual(angleWithin360, 0)
                || isNearlyEqual(angleWithin360, 180))
            return new DoubleSize(width, height);

        if (isNearlyEqual(angleWithin360, 90)
                || isNearlyEqual(angleWithin360, 270))
            return new DoubleSize(height, width);

        final double angleWithin90 = foldAngleToQuadrant(angleWithin360);
        // The constant is pi/180, converting degrees to radians.
        final double AngleInRadians = angleWithin90 * 0.017453292519943295d;
        final double cosA = MathUtil.cos(AngleInRadians);
        final double sinA = MathUtil.sin(AngleInRadians);

        final double larger = MathUtil.max(width, height);
        final double smaller = MathUtil.min(width, height);
        final double maxIterations = 100.0d;

        // Tries evenly spaced splits of the larger edge and keeps the candidate with the largest area
        for (int iteration = 0; iteration <= maxIterations; iteration++)
        {
            // edgeLength steps from the full larger edge at iteration 0 down to 0 at iteration
            // 100. That gives 101 candidates in steps of larger/100.
            final double edgeLength = larger * ((maxIterations - iteration) / maxIterations);
            final double a1 = (larger - edgeLength) / cosA;
            final double a2 = a1 * sinA;
            final double b1 = edgeLength / sinA;
            final double b2 = b1 * cosA;
            final double wx = a2 + b2 - smaller;
            final double wy = wx * cosA;
            final double hx = smaller - b2 + wy * cosA;

            // A candidate counts only when wx is non-negative and hx lies within 0..smaller. If no
            // candidate qualifies, the default-constructed size is returned.
            if (wx >= 0 && hx <= smaller && hx >= 0)
            {
                final double x = wx * sinA;
                DoubleSize current = new DoubleSize();
                // For a portrait input the two extents are swapped, so the result keeps the
                // input's orientation.
                if (width < height)
                {
                    current = new DoubleSize(b1 - wy, a1 - x);
                }
                else
                {
                    current = new DoubleSize(a1 - x, b1 - wy);
                }

                // The comparison is strictly greater, so among equal areas the first candidate
                // found wins.
                if (current.getHeight() * current.getWidth() > newSize.getWidth() * newSize.getHeight())
                {
                    current.copyTo(newSize);
                }
            }
        }

        return newSize;
    }

    /**
     * Maps an angle in degrees into 0..90 with nearly the same sine and cosine magnitudes: 300
     * gives 60, 120 gives 60 and 200 gives 20.0001. The 180..270 branch adds 0.0001, so exactly
     * 180 becomes 0.0001 rather than 0. Exactly 90 is returned unchanged.
     */
    private static double foldAngleToQuadrant(double angle)
    {
        final int AngleOfIsoscelesTriangle = 90;

        if (angle < 0)
        {
            angle = 360 + angle;
        }

        if (angle > 3 * AngleOfIsoscelesTriangle)
        {
            angle = 4 * AngleOfIsoscelesTriangle - angle;
        }
        else if (angle >= 2 * AngleOfIsoscelesTriangle)
        {
            angle = angle - 2 * AngleOfIsoscelesTriangle + 0.0001d;
        }
        else if (angle > AngleOfIsoscelesTriangle)
        {
            angle = 2 * AngleOfIsoscelesTriangle - angle;
        }

        return angle;
    }

    /**
     * Clips the segment from the rectangle's centre to externalPoint using out-codes. Whichever
     * end is still outside is moved, along the same line, onto the edge its code names. This
     * repeats until both ends are inside or both share an outside side. Example: bounds 0..10 by
     * 0..10 give centre (5,5); external (20,5) has code 0x10, moves to x = 10, y = 5, gets code 0,
     * and (10,5) is returned. A point already inside comes back unchanged.
     */
    public static PointD2 findBoundaryPoint(RectangleD bounds, PointD2 externalPoint)
    {
        double left = bounds.getLeft();
        double right = bounds.getRight();
        double top = bounds.getTop();
        double bottom = bounds.getBottom();

        double midX = (left + (right - left) / 2.0d);
        double midY = (top + (bottom - top) / 2.0d);

        double x = externalPoint.getX();
        double y = externalPoint.getY();

        int pointCode = computeOutCode(bounds.copy(), midX, midY);

        int outCode = computeOutCode(bounds.copy(), x, y);
        // A shared bit means both ends lie beyond the same side; the loop then stops and returns
        // the current point.
        while ((pointCode | outCode) != 0 && ((pointCode & outCode) == 0))
        {
            int ox;
            double newX, newY;

            // The centre end is clipped first if it is outside. Each pass moves one end and
            // recomputes only that end's code.
            ox = pointCode != 0 ? pointCode : outCode;

            if ((ox & 0x1000) == 0x1000)
            {
                // Similar triangles scale the x offset by the ratio of y offsets to land on the
                // top edge; the other three branches work the same way for their edges.
                newX = midX + (x - midX) * (top - midY) / (y - midY);
                newY = top;
            }
            else if ((ox & 0x100) == 0x100)
            {
                newX = midX + (x - midX) * (bottom - midY) / (y - midY);
                newY = bottom;
            }
            else if ((ox & 0x10) == 0x10)
            {
                newY = midY + (y - midY) * (right - midX) / (x - midX);
                newX = right;
            }
            else if ((ox & 0x1) == 0x1)
            {
                newY = midY + (y - midY) * (left - midX) / (x - midX);
                newX = left;
            }
            else
            {
                newX = 0;
                newY = 0;
            }

            if (ox == pointCode)
            {
                midX = newX;
                midY = newY;
                pointCode = computeOutCode(bounds.copy(), midX, midY);
            }
            else
            {
                x = newX;
                y = newY;
                outCode = computeOutCode(bounds.copy(), x, y);
            }
        }

        return new PointD2(x, y);
    }

    /**
     * Uses a circle of radius half the larger side, not the ellipse, and returns the centre moved
     * by that radius toward externalPoint. Example: bounds 10 wide and 4 high, centred at (5,2),
     * with external (5,20) give radius 5 and the point (5,7). A point within 1e-6 of the centre
     * gives a zero offset, so the centre itself is returned and no zero vector is normalized.
     */
    public static PointD2 findTangentPoint(RectangleD bounds, PointD2 externalPoint)
    {
        final double radius = MathUtil.max(bounds.getWidth(), bounds.getHeight()) / 2.0d;

        final PointD2 ellipseCenter = bounds.getCenter().copy();
        Vector2D direction = PointD2.difference(externalPoint, ellipseCenter).copy();

        final Vector2D fragment;
        if (isWithinTolerance(direction.length(), 0.000001))
        {
            fragment = new Vector2D();
        }
        else
        {
            fragment = Vector2D.multiply(direction.normalize(), radius);
        }

        Vector2D distance = fragment.copy();
        PointD2 e = new PointD2(ellipseCenter.getX() + distance.getDx(), ellipseCenter.getY() + distance.getDy());

        return e;
    }

    /**
     * Points on the boundary count as inside because the test is <= 1. For 10x4 bounds, an offset
     * of (5,0) gives exactly 1.
     */
    public static boolean isPointInsideEllipse(RectangleD bounds, PointD2 point)
    {
        final double x = point.getX() - bounds.getCenter().getX();
        final double y = point.getY() - bounds.getCenter().getY();
        final double semiWidth = bounds.getWidth() / 2.0d;
        final double semiHeight = bounds.getHeight() / 2.0d;
        return (x * x / (semiWidth * semiWidth) + y * y
                / (semiHeight * semiHeight)) <= 1;
    }

    /**
     * Treats the size's width and height directly as semi-axes of an ellipse centred at the origin
     * and finds the ellipse point nearest testPoint. Axes and coordinates are swapped so the
     * longer axis lies along x, and the solver works in the first quadrant on absolute values.
     * Signs and the swap are undone afterwards. The point goes to copyTo on intersectionPoint[0],
     * and the distance is returned.
     */
    public static double computeIntersection(DoubleSize ellipseSize, PointD2 testPoint, PointD2[] intersectionPoint)
    {
        double px = testPoint.getX();
        double py = testPoint.getY();
        double big = ellipseSize.getWidth();
        double little = ellipseSize.getHeight();

        if (little > big)
        {
            little = ellipseSize.getWidth();
            big = ellipseSize.getHeight();
            px = testPoint.getY();
            py = testPoint.getX();
        }

        final double absX = MathUtil.abs(px);
        final double absY = MathUtil.abs(py);
        double x = 0.0d;
        double y = 0.0d;
        // One-element arrays carry the solver's x and y back out.
        final double[] xRef = { x };
        final double[] yRef = { y };

        double distance = solveEllipseIntersection(big, little, absX, absY, xRef, yRef);
        x = xRef[0];
        y = yRef[0];

        // Mirrors the first-quadrant answer back into testPoint's quadrant.
        if (px < 0)
        {
            x = -x;
        }

        if (py < 0)
        {
            y = -y;
        }

        PointD2 aElp;
        // Undoes the earlier swap using the same width < height test.
        if (ellipseSize.getWidth() < ellipseSize.getHeight())
        {
            aElp = new PointD2(y, x);
        }
        else
        {
            aElp = new PointD2(x, y);
        }

        aElp.copyTo(intersectionPoint[0]);

        return distance;
    }

    /**
     * Expects a >= b and px, py >= 0, which computeIntersection ensures. A point with both
     * coordinates positive is solved by bisection. A point on the y axis maps to (0, b). A point
     * on the x axis maps either to a point on the arc or to the vertex (a, 0).
     */
    private static double solveEllipseIntersection(double a, double b, double px, double py, double[] x, double[] y)
    {
        double dist;
        if (py > 0.0d)
        {
            if (px > 0.0d)
            {
                double u = px / a;
                double v = py / b;
                // t is negative inside the ellipse, zero on it and positive outside; zero means
                // the point is already on the curve.
                double t = square(u) + square(v) - 1.0d;
                if (t != 0.0d)
                {
                    double A = square(a / b);
                    t = solveBisection(A, u, v, t);
                    // With t from the bisection, the nearest point scales px by A / (t + A) and py
                    // by 1 / (t + 1).
                    x[0] = A * px / (t + A);
                    y[0] = py / (t + 1);
                    dist = MathUtil.sqrt(square(x[0] - px) + square(y[0] - py));
                }
                else
                {
                    x[0] = px;
                    y[0] = py;
                    dist = 0;
                }
            }
            else
            {
                x[0] = 0.0d;
                y[0] = b;
                dist = MathUtil.abs(py - b);
            }
        }
        else
        {
            // On the x axis, the nearest point leaves the vertex only when a*px < a*a - b*b.
            // Example: a=5, b=3, px=2 gives 10 < 16 and t = 0.625. That yields (3.125, about
            // 2.342) at a distance of about 2.598.
            double u = a * px;
            double v = square(a) - square(b);
            if (u < v)
            {
                double t = u / v;
                x[0] = a * t;
                y[0] = b * MathUtil.sqrt(1.0d - t * t);
                dist = MathUtil.sqrt(square(x[0] - px) + square(y[0]));
            }
            else
            {
                x[0] = a;
                y[0] = 0.0d;
                dist = MathUtil.abs(px - a);
            }
        }
        return dist;
    }

    private static double square(double a)
    {
        return a * a;
    }

    /**
     * Here px carries the squared axis ratio, qx and qy the scaled point coordinates, and fHatX
     * the starting value whose sign picks the bracket.
     */
    private static double solveBisection(double px, double qx, double qy, double fHatX)
    {
        final int MAX_COUNT = 10;

        double x = 0;
        // The bracket runs from v - 1 to 0 for a point inside the ellipse, or to hypot(px*qx, qy)
        // - 1 for a point outside.
        double xL = qy - 1;
        double xR;

        if (fHatX < 0)
        {
            xR = 0;
        }
        else
        {
            xR = hypot(px * qx, qy) - 1;
        }

        // At most ten halvings, so precision is the bracket width divided by 1024. The loop stops
        // early when the midpoint stops moving or hits an exact root.
        for (int i = 0; i < MAX_COUNT; ++i)
        {
            x = (xL + xR) / 2.0d;
            if (x == xL || x == xR)
            {
                break;
            }

            fHatX = square(qx * px / (x + px)) + square(qy / (x + 1)) - 1;
            // A positive value means the root lies further right, so the left end moves up.
            if (fHatX > 0)
            {
                xL = x;
            }
            else if (fHatX < 0)
            {
                xR = x;
            }
            else
            {
                break;
            }
        }

        return x;
    }

    private static double hypot(double x, double y)
    {
        return MathUtil.sqrt(x * x + y * y);
    }

    // Bit flags: 0x1 left of, 0x10 right of, 0x1000 above, 0x100 below the rectangle
    private static int computeOutCode(RectangleD rect, double x, double y)
    {
        // The else-if pairs give at most one horizontal and one vertical bit. Points exactly on an
        // edge get no bit and count as inside. Top is matched with y < top, so y grows downward.
        final int i = 0x10;
        final int j = 0x100;
        final int k = 0x1000;

        int code = 0;

        if (x < rect.getLeft())
        {
            code |= 1;
        }
        else if (x > rect.getRight())
        {
            code |= i;
        }

        if (y < rect.getTop())
        {
            code |= k;
        }
        else if (y > rect.getBottom())
        {
            code |= j;
        }

        return code;
    }

    /**
     * Inclusive test on the absolute value.
     */
    public static boolean isWithinTolerance(double value, double tolerance)
    {
        return MathUtil.abs(value) <= tolerance;
    }

    /**
     * Compares each axis separately, not by Euclidean distance. For example, (0,0) and (1e-5,1e-5)
     * are close at 1e-5 although they lie about 1.4e-5 apart.
     */
    public static boolean isClose(PointD2 point1, PointD2 point2, double errorAbsolute)
    {
        return MathUtil.abs(point1.getX() - point2.getX()) <= errorAbsolute
                && MathUtil.abs(point1.getY() - point2.getY()) <= errorAbsolute;
    }

    public static double distance(PointD2 point1, PointD2 point2)
    {
        final double deltaX = point2.getX() - point1.getX();
        final double deltaY = point2.getY() - point1.getY();

        final double result = deltaX * deltaX + deltaY * deltaY;
        return MathUtil.sqrt(result);
    }

    /**
     * Intersects segment p11-p12 with the line from p21 through p22. Returns 0 when nearly
     * parallel and -1 when the crossing lies outside the first segment or before p21; otherwise it
     * returns 1 with the point. t2 has no upper limit. Example: (0,0)-(2,0) against (1,-1)-(1,1)
     * gives denom -4, t1 = t2 = 0.5 and the point (1,0).
     */
    public static int intersectSegments(PointD2 p11, PointD2 p12, PointD2 p21, PointD2 p22, PointD2[] result)
    {
        double minDerivativeTolerance = 1.0e-7;
        double maxDerivativeTolerance = 1.0000001;

        double denom = (p11.getX() - p12.getX()) * (p22.getY() - p21.getY()) 
                - (p11.getY() - p12.getY()) * (p22.getX() - p21.getX());

        double t1Num = (p11.getX() - p21.getX()) * (p22.getY() - p21.getY())
                - (p11.getY() - p21.getY()) * (p22.getX() - p21.getX());

        double t2Num = (p11.getX() - p12.getX()) * (p11.getY() - p21.getY())
                - (p11.getY() - p12.getY()) * (p11.getX() - p21.getX());

        if (MathUtil.abs(denom) < minDerivativeTolerance)
        {
            result[0] = new PointD2();
            return 0;
        }

        double t1 = t1Num / denom;
        // The tolerances widen 0..1 slightly so that crossings at the endpoints survive rounding.
        if (!(-minDerivativeTolerance <= t1 && t1 <= maxDerivativeTolerance))
        {
            result[0] = new PointD2();
            return -1;
        }

        double t2 = t2Num / denom;
        if (!(-minDerivativeTolerance <= t2))
        {
            result[0] = new PointD2();
            return -1;
        }

        double x = p11.getX() + t1 * (p12.getX() - p11.getX());
        double y = p11.getY() + t1 * (p12.getY() - p11.getY());
        result[0] = new PointD2(x, y);

        return 1;

    }

    public static boolean intersectCircleLine(PointD2 center, double r, PointD2 l1, PointD2 l2, PointD2[] result)
    {
        final Vector2D l21 = new Vector2D(l2.getX() - l1.getX(), l2.getY() - l1.getY());

        final PointD2 nearestPoint = new PointD2();
        final PointD2[] mutableResult = { nearestPoint };

        // Builds the line through the centre perpendicular to l1-l2 and intersects it with l1-l2,
        // giving the foot of the perpendicular.
        final boolean hasIntersect = intersectLines(center.copy(),
                new PointD2(center.getX() + l21.perpendicular().getDx(),
                center.getY() + l21.perpendicular().getDy()),
                l1.copy(), l2.copy(), mutableResult) > 0;
        // intersectLines replaces mutableResult[0] with a new point, so its value is copied back
        // into nearestPoint.
        mutableResult[0].copyTo(nearestPoint);

        if (hasIntersect)
        {
            double dist = distance(nearestPoint.copy(), center.copy());
            // The half-chord length comes from Pythagoras. If the line misses the circle, the
            // radicand is negative and d is NaN; the NaN point then fails isCollinearBetween, so
            // false is returned.
            double d = MathUtil.sqrt(r * r - dist * dist);
            final Vector2D l21Norm = l21.normalize().copy();

            // Steps back from the foot toward l1 by the half-chord. Only this one crossing is
            // tested against the segment.
            result[0] = new PointD2(nearestPoint.getX() - l21Norm.getDx() * d,
                    nearestPoint.getY() - l21Norm.getDy() * d);

            if (isCollinearBetween(l1.copy(), l2.copy(), result[0].copy()))
            {
                return true;
            }
        }

        result[0] = new PointD2();
        return false;
    }

    /**
     * Works on infinite lines: returns 0 with a default point when the determinant is under 1e-7,
     * otherwise 1 with the crossing. It never returns -1 and does not limit t1.
     */
    public static int intersectLines(PointD2 l11, PointD2 l12, PointD2 l21, PointD2 l22, PointD2[] result)
    {
        double minDerivativeTolerance = 1.0e-7;

        double denom = (l11.getX() - l12.getX()) * (l21.getY() - l22.getY()) 
                - (l11.getY() - l12.getY()) * (l21.getX() - l22.getX());
        double t1Num = (l11.getX() - l21.getX()) * (l21.getY() - l22.getY())
                - (l11.getY() - l21.getY()) * (l21.getX() - l22.getX());

        if (MathUtil.abs(denom) < minDerivativeTolerance)
        {
            result[0] = new PointD2();
            return 0;
        }

        double t1 = t1Num / denom;

        double x = l11.getX() + t1 * (l12.getX() - l11.getX());
        double y = l11.getY() + t1 * (l12.getY() - l11.getY());
        result[0] = new PointD2(x, y);

        return 1;
    }

    /**
     * True when testPoint is within about 1e-5 per axis of either end, or lies between the ends on
     * the line through them. The cross-product bound of 1e-7 is absolute and not scaled by segment
     * length. Example: with ends (0,0) and (4,0), (2,0) gives dot products 8 and -8, so true;
     * (5,0) gives 4 for the second, so false.
     */
    public static boolean isCollinearBetween(PointD2 point1, PointD2 point2, PointD2 testPoint)
    {
        double derivativeTolerance = 1.0e-5f;
        double inBetweenTolerance = 1.0e-7;
        if (isClose(point1.copy(), testPoint.copy(), derivativeTolerance))
            return true;
        if (isClose(point2.copy(), testPoint.copy(), derivativeTolerance))
            return true;

        final PointD2 a = new PointD2(point2.getX() - point1.getX(), point2.getY() - point1.getY());
        final PointD2 b = new PointD2(testPoint.getX() - point1.getX(), testPoint.getY() - point1.getY());
        final PointD2 c = new PointD2(testPoint.getX() - point2.getX(), testPoint.getY() - point2.getY());

        double crossProduct = (a.getX() * b.getY()) - (b.getX() * a.getY());
        double dotProductBetweenAB = (a.getX() * b.getX()) + (a.getY() * b.getY());
        double dotProductBetweenAC = (a.getX() * c.getX()) + (a.getY() * c.getY());

        // The first dot product rejects points behind point1, and the second rejects points beyond
        // point2.
        if (isWithinTolerance(crossProduct, 1.0e-7) && dotProductBetweenAB > -inBetweenTolerance
                && dotProductBetweenAC < inBetweenTolerance)
            return true;

        return false;
    }

    /**
     * Rotates the rectangle at the origin about its own centre by angle and returns the bounds
     * reported for the result. Values pass through float, so precision is reduced.
     */
    private static RectangleD createEllipseRegion(DoubleSize shape, double angle)
    {
        final Matrix2 matrix2 = new Matrix2();
        matrix2.rotateAt((float) angle, new PointF2((float) (shape.getWidth() / 2.0), (float) (shape.getHeight() / 2.0)));

        RectangleF2 rectangle = matrix2.transformRect(new RectangleF2(0, 0, (float) shape.getWidth(), (float) shape.getHeight())).toBounds();

        return new RectangleD(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    /**
     * Scales by 360/127, and fromGrads divides it back out; 127 maps to 360 and back.
     */
    public static double toGrads(final double inDegrees)
    {
        return (inDegrees * 360) / 127;
    }

    public static double fromGrads(final double value)
    {
        return (value / 360) * 127;
    }

    /**
     * The result lies in 0 up to 360: -30 gives 330 and 725 gives 5.
     */
    public static double normalizeAngle(final double angle)
    {
        double result = angle;
        result %= 360;

        if (result < 0)
        {
            result += 360;
        }

        return result;
    }

    /**
     * Compares the ratio of the smaller absolute value to the larger one. 30 and 31 give about
     * 0.968, which counts as narrow; 30 and 30.001 give about 0.99997, which does not. Two zeros
     * return false, while a single zero gives ratio 0 and returns true.
     */
    public static boolean isNarrowAngle(double angle1InDegrees, double angle2InDegrees)
    {
        if (angle1InDegrees == 0 && angle2InDegrees == 0)
        {
            return false;
        }
        angle1InDegrees = MathUtil.abs(angle1InDegrees);
        angle2InDegrees = MathUtil.abs(angle2InDegrees);
        final double cosine = MathUtil.min(angle1InDegrees, angle2InDegrees) 
                / MathUtil.max(angle1InDegrees, angle2InDegrees);
        return isCosineBelow(cosine);
    }

    public static boolean isCosineBelow(double cosine)
    {
        return cosine < 0.9999;
    }

    /**
     * Returns the largest size whose width/height equals aspect that fits inside width x height;
     * it only shrinks, since k is at most 1. Example: aspect 0.5 in 100x300 starts at 150x300, k =
     * 100/150, and the result is about 100x200. A zero width or height is returned unchanged,
     * which avoids dividing by zero.
     */
    public static DoubleSize scaleToRatio(double aspect, double width, double height)
    {
        if (width == 0 || height == 0)
        {
            return new DoubleSize(width, height);
        }

        double w = width;
        double h = height;

        // Below 1 the height is kept and the width derived; above 1 the width is kept and the
        // height derived; exactly 1 uses the shorter side for both.
        if (aspect < 1)
        {
            w = height * aspect;
        }
        else if (aspect == 1)
        {
            if (width < height)
            {
                h = width;
            }
            else
            {
                w = height;
            }
        }
        else
        {
            h = width / aspect;
        }

        double wk = MathUtil.min(1, width / w);
        double hk = MathUtil.min(1, height / h);
        double k = MathUtil.min(wk, hk);
        w *= k;
        h *= k;

        return new DoubleSize(w, h);
    }

    /**
     * Exact matches only: 15 and 61.
     */
    public static boolean isTerminatorCode(int charAt)
    {
        return charAt == 61 || charAt == 15;
    }

    public static boolean isSeparatorCode(int charAt)
    {
        return charAt == 22 || charAt == 27;
    }

    public static boolean isInRangeCode(int charAt)
    {
        // Both ends are inclusive, so 35 and 60 both match.
        return charAt >= 35 && charAt <= 60;
    }
}
