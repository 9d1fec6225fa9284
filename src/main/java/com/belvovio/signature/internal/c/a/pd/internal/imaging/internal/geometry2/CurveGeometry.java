package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.PointCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.EmptyArrays;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;

public final class CurveGeometry {

    /**
     * Returns the x, y intersection of two line segments.
     *
     * @return True if there is a point of intersection between the two segments;
     */
    public static boolean intersectSegments(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, PointF2[] point) {
        return intersectSegments(x1, y1, x2, y2, x3, y3, x4, y4, point, false);
    }

    /**
     * Returns the x, y intersection of two line segments.
     *
     * @param checkOverlap whether co-linear segments are checked for overlap
     * @return True if the two segments intersect.
     */
    public static boolean intersectSegments(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, PointF2[] point, boolean checkOverlap) {
        // Writes the empty point into the existing point[0] in place, so every false return leaves
        // that value there. point must hold a non-null element at index 0.
        Point2.to_PointF(Point2.getEmpty()).CloneTo(point[0]);

        // ua and u1 are numerators of the parameters along segment 1 and segment 2, and u is their
        // shared denominator. For (0,0)-(2,2) against (0,2)-(2,0): ua = -4, u1 = -4 and u = -8, so
        // both parameters are 0.5 and the point is (1,1).
        double ua = (x4 - x3) * (y1 - y3) - (y4 - y3) * (x1 - x3);
        double u1 = (x2 - x1) * (y1 - y3) - (y2 - y1) * (x1 - x3);
        double u = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);

        // Double.MIN_VALUE is the smallest positive double, so this is true only when u is exactly
        // zero. Nearly parallel segments still go on to the division.
        boolean bIsParallel = MathUtils.abs(u) < Double.MIN_VALUE;
        boolean bIsLastPoint = MathUtils.abs(u1) < Double.MIN_VALUE;

        // u1 being zero while the directions are parallel means (x3, y3) lies on the line through
        // segment 1, so the segments are co-linear.
        if (bIsParallel && bIsLastPoint) {
            if (checkOverlap) {
                // check for overlap in the case of co-linear segments
                double pu1 = (x1 - x3) * (x4 - x3) + (y1 - y3) * (y4 - y3);
                // pu1 and pu3 project one segment's start, and pu2 segment 1's end, onto the other
                // segment, scaled by that segment's squared length. A value in [0, total] means the
                // point lies within the other segment. A true return from this branch leaves
                // point[0] at the empty point.
                double pu2 = (x2 - x3) * (x4 - x3) + (y2 - y3) * (y4 - y3);
                double pu3 = (x3 - x1) * (x2 - x1) + (y3 - y1) * (y2 - y1);
                double total1 = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
                double total2 = (x4 - x3) * (x4 - x3) + (y4 - y3) * (y4 - y3);

                return (pu3 >= 0 && pu3 <= total1) || (pu1 >= 0 && pu1 <= total2) || (pu2 >= 0 && pu2 <= total2);
            } else {
                return false;
            }
        }

        // parallel but not co-linear, no intersection possible
        if (bIsParallel) {
            return false;
        }

        // u is non-zero here, so both divisions are defined.
        ua /= u;
        u1 /= u;

        // The bounds are inclusive, so segments that only touch at an endpoint count as
        // intersecting.
        if (!((ua >= 0 && ua <= 1)
                && (u1 >= 0 && u1 <= 1))) {
            return false;
        }

        // This replaces the array element with a new object instead of writing into the one passed
        // in. The coordinates are narrowed to float.
        point[0] = new PointF2((float)(x1 + (x2 - x1) * ua), (float)(y1 + (y2 - y1) * ua));

        return true;
    }

    /**
     * Calculates intersection of a cubic Bezier curve and a line.
     *
     * @param xValues -The cubic Bezier curve X coefficients.
     * @param yValues - The cubic Bezier curve Y coefficients.
     * @param x3 - The line first point X coordinate.
     * @param y3 - The line first point Y coordinate.
     * @param x4 - The line second point X coordinate.
     * @param y4 - The line second point Y coordinate.
     * @return the collection of points.
     */
    public static PointCollection<PointF2> intersectCurveWithLine(double[] xValues, double[] yValues, double x3, double y3, double x4, double y4) {
        // This is the implicit line A*x + B*y + C = 0. (x3, y3) gives 0, as does (x4, y4).
        double A = y3 - y4;
        double B = x4 - x3;
        double C = x3 * (y4 - y3) - y3 * (x4 - x3);

        double bx = xValues[0];
        double cx = xValues[1];
        double dx = xValues[2];
        double ex = xValues[3];

        double by = yValues[0];
        double cy = yValues[1];
        double dy = yValues[2];
        double ey = yValues[3];

        double[] coefficients = new double[4];
        // xValues and yValues need at least 4 entries, highest power first, as cubicCoefficients
        // returns them. Putting x(t), y(t) into the line equation gives a cubic in t.
        coefficients[0] = A * bx + B * by; // bt3
        coefficients[1] = A * cx + B * cy; // ct2
        coefficients[2] = A * dx + B * dy; // dt
        coefficients[3] = A * ex + B * ey + C;

        // The roots can include the -1 markers that solveCubic uses for complex roots. The bounds
        // test below discards them.
        double[] byteRoots = solveCubic(coefficients);

        PointCollection<PointF2> points = new PointCollection<PointF2>();

        // Calculate parametric point on Bezier resolve it into line.
        for (int i = 0; i < byteRoots.length; i++) {
            // Rounding before the bounds test keeps roots that floating-point error placed just
            // outside [0, 1].
            double t = MathUtils.roundTo(byteRoots[i], 14);

            // If t is out of bounds then the associated point is outside the curve.
            if (t < 0.0 || t > 1.0 || DoubleParser.isInvalid(t)) {
                continue;
            }

            // Calculate point on Bezier curve.
            double pX = (bx * (t * t * t)) + (cx * (t * t)) + (dx * t) + ex;
            double pY = (by * (t * t * t)) + (cy * (t * t)) + (dy * t) + ey;

            // Calculate position k on line.
            double k;
            // A vertical line has x4 == x3, so the position along it comes from y instead.
            if (x4 - x3 != 0) {
                // Use x-value in combination with line-equation.
                k = (pX - x3) / (x4 - x3);
            } else {
                // There is no line-equation; use y-value.
                k = (pY - y3) / (y4 - y3);
            }

            // This keeps only points lying between the two line endpoints, inclusive.
            if (k < 0.0 || k > 1.0) {
                continue;
            }

            points.add(t, new PointF2((float)pX, (float)pY));
        }

        return points;
    }

    /**
     * Calculates the coefficients of a parameterized Bezier curve.
     */
    public static double[] cubicCoefficients(double c0, double c1, double c2, double c3) {
        double[] coefficients = new double[4];

        // This is the power form of the Bernstein cubic, in the order t^3, t^2, t, 1. For c = 0,
        // 1, 2, 3 it gives {0, 0, 3, 0}, which is 3t.
        coefficients[0] = -c0 + 3 * c1 + -3 * c2 + c3;
        coefficients[1] = 3 * c0 - 6 * c1 + 3 * c2;
        coefficients[2] = -3 * c0 + 3 * c1;
        coefficients[3] = c0;

        return coefficients;
    }

    /**
     * Returns the real roots of the cubic polynomial with the given coeffiecients.
     */
    public static double[] solveCubic(double[] coeffs) {
        double a = coeffs[0];
        double b = coeffs[1];
        double c = coeffs[2];
        double d = coeffs[3];

        // This is an exact zero test. The quadratic and linear paths return 0 to 2 roots, while
        // the cubic path below always returns 3.
        if (a == 0) { // a == 0, bx^2 + cx + d == 0
            return solveQuadratic(b, c, d);
        }

        // Reduce to x^3 + Ax^2 + Bx + C
        b /= a;
        c /= a;
        d /= a;

        double p, q;
        double discrim;

        p = (3.0 * c - b * b) / 9.0;
        q = (9.0 * b * c - 27.0 * d - 2.0 * (b * b * b)) / 54.0;

        discrim = p * p * p + q * q;

        double[] roots = new double[3];

        // For t^3 - 1: p = 0, q = 0.5, discrim = 0.25, uplus = 1 and uminus = 0. roots[0] is 1,
        // and the other two become -1.
        if (discrim >= 0) { // one real root, two imaginary roots

            double v1 = Math.sqrt(discrim);
            double zplus = v1;
            double zneg = -v1;

            // cube-root the positive and negative numbers but retain
            // sign if negative
            double uplus = MathUtils.sign(q + zplus) * MathUtils.pow(MathUtils.abs(q + zplus), 1.0 / 3.0);
            // cube-root the positive and negative numbers but retain sign
            double uminus = MathUtils.sign(q + zneg) * MathUtils.pow(MathUtils.abs(q + zneg), 1.0 / 3.0);

            roots[0] = -b / 3.0 + (uplus + uminus);

            // real part of other two roots
            roots[1] = -b / 3.0 - (uplus + uminus) / 2.0;
            roots[2] = roots[1];

            //check the two complex roots
            double equal = (uplus - uminus) * MathUtils.sqrt(3.0) / 2.0;

            // A non-zero imaginary part marks roots 1 and 2 as -1, which the [0, 1] range filters
            // discard. When discrim is 0, uplus equals uminus, so the repeated real root is kept.
            if (equal != 0) {
                roots[1] = (-1.0);
                roots[2] = (-1.0);
            }

        } else { // three real roots

            // discrim < 0 forces p < 0 and q^2 < -p^3. That keeps the sqrt argument positive and
            // the acos argument within [-1, 1].
            double phi = Math.acos(q / MathUtils.sqrt(-MathUtils.pow(p, 3.0)));
            double dRoot = 2.0 * Math.sqrt(-p);

            roots[0] = dRoot * Math.cos(phi / 3.0) - b / 3.0;
            roots[1] = dRoot * Math.cos((phi + 2 * Math.PI) / 3.0) - b / 3.0;
            roots[2] = dRoot * Math.cos((phi + 4 * Math.PI) / 3.0) - b / 3.0;

        }

        return roots;
    }

    /**
     * Returns the real roots of the quadratic polynomial with the given coeffiecients.
     */
    public static double[] solveQuadratic(double a, double b, double c) {
        double[] roots;

        if (a == 0) {// a == 0, cx + d == 0, linear polynomial
            return solveLinear(b, c);
        }

        double dDiscriminant = (b * b) - (4.0 * a * c);

        // This is an exact comparison, so a near-zero discriminant yields two close roots. Unlike
        // solveLinear, the roots are not limited to [0, 1].
        if (dDiscriminant == 0.0) {

            // ONE REAL ROOT
            roots = new double[1];
            roots[0] = -b / (2.0 * a);

        } else if (dDiscriminant > 0.0) {

            // TWO REAL ROOTS
            roots = new double[2];

            double v = Math.sqrt(dDiscriminant);

            // For t^2 - 3t + 2 the discriminant is 1 and the roots are 1 and 2. The smaller root
            // comes first when a > 0.
            roots[0] = (-b - v) / (2.0 * a); // root1
            roots[1] = (-b + v) / (2.0 * a); // root2
        } else {
            // NO REAL ROOTS
            // dDiscriminant < 0.0
            roots = new double[0];
        }

        return roots;
    }

    /**
     * Returns the real roots of the linear polynomial with the given coeffiecients.
     */
    public static double[] solveLinear(double b, double c) {
        if (b == 0) {// b == 0, constant polynomial
            return EmptyArrays.DOUBLE;
        }

        // This is the only solver that drops roots outside the curve parameter range [0, 1].
        double root = -c / b;

        if (root < 0 || root > 1) { // t should be [0, 1]
            return EmptyArrays.DOUBLE;
        } else {
            return new double[] { root };
        }
    }

    /**
     * Find the point that is a given distance perpendicular from the line defined by (x1, y1) and (x2, y2) and intersects that line at % of the distance between the two points.
     */
    public static PointF2 pointAlongNormal(double x1, double y1, double x2, double y2, double fractionOfSegment, double distanceFromLine) {
        double midPointX = x1 + (x2 - x1) * fractionOfSegment;
        double midPointY = y1 + (y2 - y1) * fractionOfSegment;
        // The direction from the second point to the first, turned by +90 degrees. For (0,0)-(2,0)
        // with fraction 0.5 and distance 1, the result is (1,-1).
        double angle = Math.atan2(y1 - y2, x1 - x2) + Math.PI / 2;
        return new PointF2((float)(midPointX + Math.cos(angle) * distanceFromLine), (float)(midPointY + Math.sin(angle) * distanceFromLine));
    }

    /**
     * Checks whether the specified values are equal.
     */
    public static boolean isEqual(double value0, double value1) {
        return isEqual(value0, value1, Double.MIN_VALUE);
    }

    /**
     * Checks whether the specified values are equal.
     */
    public static boolean isEqual(double value0, double value1, double epsilon) {
        // With the default epsilon, this is true only when the difference is exactly zero.
        return MathUtils.abs(value0 - value1) < epsilon;
    }

    /**
     * Returns true if the specified rectangle intersects the line segment
     */
    public static boolean intersectsRectangle(RectangleF2 Area, double lineX1, double lineY1, double lineX2, double lineY2) {
        PointF2 point = new PointF2();

        // tWidth and tHeight hold the right and bottom edge coordinates, not sizes.
        double tWidth = Area.getX() + Area.getWidth();
        double tHeight = Area.getY() + Area.getHeight();

        PointF2[] mySpangle = new PointF2[] { point };

        // Edges are tested top, right, bottom, left, and the method returns on the first hit. The
        // overload without overlap checking is used, so a segment lying along an edge is not
        // counted by that edge.
        boolean intersect = CurveGeometry.intersectSegments(Area.getX(), Area.getY(), tWidth, Area.getY(), lineX1, lineY1, lineX2, lineY2, mySpangle);
        mySpangle[0].CloneTo(point);

        if (intersect) {
            return true;
        }

        // The result is copied into point and the slot is reset to it, so each call's in-place
        // write goes into the same object.
        mySpangle[0] = point;
        intersect = CurveGeometry.intersectSegments(tWidth, Area.getY(), tWidth, tHeight, lineX1, lineY1, lineX2, lineY2, mySpangle);
        mySpangle[0].CloneTo(point);

        if (intersect) {
            return true;
        }

        mySpangle[0] = point;
        intersect = CurveGeometry.intersectSegments(tWidth, tHeight, Area.getX(), tHeight, lineX1, lineY1, lineX2, lineY2, mySpangle);
        mySpangle[0].CloneTo(point);

        if (intersect) {
            return true;
        }

        mySpangle[0] = point;
        intersect = CurveGeometry.intersectSegments(Area.getX(), tHeight, Area.getX(), Area.getY(), lineX1, lineY1, lineX2, lineY2, mySpangle);
        mySpangle[0].CloneTo(point);

        return intersect;
    }
}
