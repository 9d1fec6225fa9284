/*
 * Static planar geometry helpers with no shared state: segment intersection by cross products, a
 * rectangle-edge test built from four segment tests, and curve-versus-segment intersection.
 * curveIntersections folds a parametric cubic into the line's implicit equation and solves it
 * through cubicRoots. cubicRoots drops to quadraticRoots and then linearRoots as leading
 * coefficients are exactly zero. cubicCoefficients produces the power-basis coefficients those
 * solvers and curveIntersections expect, and offsetPointOnCurve shifts an interpolated point
 * sideways from a segment.
 */
package com.belvovio.signature.internal.c.a.a.g.curves;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.vendor.imaging.drawing.impl.collections.KeyedList;

public final class CurveGeometry {

    /**
     * Tests the segment against the top, right, bottom and left edges in that order and stops at
     * the first hit; the intersection point is computed but discarded. A segment lying wholly
     * inside the rectangle touches no edge and yields false.
     */
    public static boolean intersectsEdges(RectangleF2 rect, double x1, double y1, double x2, double y2) {
        PointF2 point = new PointF2();
        double right = rect.getX() + rect.getWidth();
        double bottom = rect.getY() + rect.getHeight();

        // The one-element array is an out-parameter; a crossing replaces its slot with a new
        // point, so the slot is copied back into point and reset before the next edge.
        PointF2[] refpoint = new PointF2[]{point};
        boolean result = segmentIntersection(rect.getX(), rect.getY(), right, rect.getY(), x1, y1, x2, y2, refpoint);
        refpoint[0].copyTo(point);
        if (result) {
            return true;
        }
        refpoint[0] = point;
        result = segmentIntersection(right, rect.getY(), right, bottom, x1, y1, x2, y2, refpoint);
        refpoint[0].copyTo(point);
        if (result) {
            return true;
        }
        refpoint[0] = point;
        result = segmentIntersection(right, bottom, rect.getX(), bottom, x1, y1, x2, y2, refpoint);
        refpoint[0].copyTo(point);
        if (result) {
            return true;
        }
        refpoint[0] = point;
        result = segmentIntersection(rect.getX(), bottom, rect.getX(), rect.getY(), x1, y1, x2, y2, refpoint);
        refpoint[0].copyTo(point);
        if (result) {
            return true;
        }
        return false;
    }

    /**
     * Same test with collinear overlap reported as no intersection.
     */
    public static boolean segmentIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, PointF2[] intersectionPoint) {
        return segmentIntersection(x1, y1, x2, y2, x3, y3, x4, y4, intersectionPoint, false);
    }

    /**
     * Solves p1 + t·a = p3 + s·b with a = p2 − p1 and b = p4 − p3, accepting only t and s in [0,
     * 1]. On a crossing the point is stored in intersectionPoint[0], so the array needs at least
     * one slot.
     */
    public static boolean segmentIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4, PointF2[] intersectionPoint, boolean includeOverlap) {
        // Resets the out slot to the converted empty point, so a false result or a reported
        // overlap never leaves an earlier intersection behind.
        Point2.toPointF(Point2.emptyCopy()).copyTo(intersectionPoint[0]);
        double ax = x2 - x1;
        double ay = y2 - y1;
        double bx = x4 - x3;
        double by = y4 - y3;

        // if (bx, by) is counter-clockwise from (ax,ay), the cross product will be positive.
        double cross_adot_b = ax * by - ay * bx;
        double cx = x3 - x1;
        double cy = y3 - y1;
        double cross_adot_c = cx * ay - cy * ax;

        // The segments are parallel if the denominator is too small.
        final double intersectEpsilon = Double.MIN_VALUE;

        // With Double.MIN_VALUE as the threshold these tests hold only when the cross product is
        // exactly zero; NaN fails both.
        boolean isParallel = MathHelper.abs(cross_adot_b) < intersectEpsilon;
        // A zero c×a means p3 lies on the infinite line through the first segment; together with a
        // zero a×b the two segments share one line.
        boolean isCollinear = MathHelper.abs(cross_adot_c) < intersectEpsilon;

        if (isParallel && isCollinear) {
            if (includeOverlap) {
                // Overlap is reported when the start of either segment, or the end of the first,
                // projects within the other: 0 ≤ adotc ≤ |a|², 0 ≤ cdota ≤ |b|² or 0 ≤ edota ≤ |b|².
                double adotc = (x3 - x1) * (ax) + (y3 - y1) * (ay);
                // adota and cdotc are the squared lengths of the two segments, the upper bounds
                // for each projection.
                double adota = (ax) * (ax) + (ay) * (ay);
                double cdota = (x1 - x3) * (bx) + (y1 - y3) * (by);
                double cdotc = (bx) * (bx) + (by) * (by);
                double edota = (x2 - x3) * (bx) + (y2 - y3) * (by);
                if ((adotc >= 0.0f && adotc <= adota) || (cdota >= 0.0f && cdota <= cdotc) || (edota >= 0.0f && edota <= cdotc)) {
                    return true;
                }
            }
            return false;
        }
        if (isParallel && !isCollinear) {
            return false;
        }

        // Cramer's rule with c = p3 − p1: t = (c×b)/(a×b) and s = (c×a)/(a×b). Example:
        // (0,0)–(2,2) against (0,2)–(2,0) gives a×b = −8, c×b = −4 and c×a = −4, so t = s = 0.5
        // and the point is (1,1).
        double t = (cx * by - cy * bx) / cross_adot_b;
        double s = cross_adot_c / cross_adot_b;
        if (!isParallel && t >= 0.0 && t <= 1.0 && s >= 0.0 && s <= 1.0) {
            // The point comes from the first segment's parameter and is narrowed to float.
            intersectionPoint[0] = new PointF2((float) (x1 + ax * t), (float) (y1 + ay * t));
            return true;
        }
        return false;
    }

    /**
     * xCoeff and yCoeff hold a cubic in the order t³, t², t, 1, as cubicCoefficients returns. Each
     * root t in [0, 1] is kept only if the curve point also lies within the segment, and results
     * are keyed by t.
     */
    public static KeyedList<PointF2> curveIntersections(double[] xCoeff, double[] yCoeff, double x1, double y1, double x2, double y2) {
        // Implicit line a·x + b·y + c = 0 through both endpoints; substituting x(t) and y(t) turns
        // it into one cubic in t, with c added to the constant term.
        double a = y1 - y2;
        double b = x2 - x1;
        double c = x1 * (y2 - y1) - y1 * (x2 - x1);

        double[] lineCoeff = {
            a * xCoeff[0] + b * yCoeff[0],
            a * xCoeff[1] + b * yCoeff[1],
            a * xCoeff[2] + b * yCoeff[2],
            a * xCoeff[3] + b * yCoeff[3] + c
        };
        double[] dd = cubicRoots(lineCoeff);
        KeyedList<PointF2> result = new KeyedList<PointF2>();
        for (int i = 0; i < dd.length; i++) {
            // Rounding to 14 digits snaps roots that floating error pushed just past 0 or 1 back
            // onto the interval; the −1 markers from cubicRoots fall outside and are skipped.
            double t = MathHelper.roundDigits(dd[i], 14);
            if (t < 0.0 || t > 1.0 || DoubleChecks.isNotFinite(t)) {
                continue;
            }
            double t2 = t * t;
            double t3 = t2 * t;
            double x = ((xCoeff[0] * t3) + (xCoeff[1] * t2) + (xCoeff[2] * t) + xCoeff[3]);
            double y = ((yCoeff[0] * t3) + (yCoeff[1] * t2) + (yCoeff[2] * t) + yCoeff[3]);

            // f is the point's position along the segment, measured on x unless the segment is
            // vertical, where y is used; a value outside [0, 1] lies on the line but beyond an
            // endpoint.
            double f;
            if (x2 - x1 != 0.0) {
                f = (x - x1) / (x2 - x1);
            } else {
                f = (y - y1) / (y2 - y1);
            }
            if (f < 0.0 || f > 1.0) {
                continue;
            }
            result.add(t, new PointF2((float) x, (float) y));
        }
        return result;
    }

    /**
     * Converts four Bézier control values into power-basis coefficients for t³, t², t and 1.
     * Example: 0, 0, 1, 1 gives −2, 3, 0, 0, that is 3t² − 2t³.
     */
    public static double[] cubicCoefficients(double d1, double d2, double d3, double d4) {
        return new double[]{-d1 + (3.0 * d2) + (-3.0 * d3) + d4, 3.0 * d1 - 6.0 * d2 + 3.0 * d3, -3.0 * d1 + 3.0 * d2, d1};
    }

    /**
     * Expects four coefficients, highest power first. The cubic branches return three entries,
     * with −1 filling the slots of a complex pair; an exactly zero leading coefficient returns the
     * shorter arrays of quadraticRoots instead.
     */
    public static double[] cubicRoots(double[] cubicCoefficients) {
        double a = cubicCoefficients[0];
        double b = cubicCoefficients[1];
        double c = cubicCoefficients[2];
        double d = cubicCoefficients[3];

        if (a == 0.0) {
            return quadraticRoots(b, c, d);
        }
        // Dividing by a makes the cubic monic, as the q and r formulas of Cardano's method
        // require.
        b /= a;
        c /= a;
        d /= a;

        double q = (3.0 * c - b * b) / 9.0;
        double r = (9.0 * b * c - 27.0 * d - 2.0 * (b * b * b)) / 54.0;
        double discriminant = q * q * q + r * r;

        double[] result = new double[3];
        if (discriminant >= 0.0) // one real root; a complex pair is marked with -1
        {
            // Example: t³ − 1 (coefficients 1, 0, 0, −1) gives q = 0, r = 0.5 and discriminant
            // 0.25, so r ± √disc are 1 and 0; the real root is 1, and because s ≠ t the other two
            // become −1.
            double sqrtDisc = MathHelper.sqrt(discriminant);
            double s = MathHelper.sign(r + sqrtDisc) * MathHelper.pow(MathHelper.abs(r + sqrtDisc), (1.0 / 3.0));
            double t = MathHelper.sign(r - sqrtDisc) * MathHelper.pow(MathHelper.abs(r - sqrtDisc), (1.0 / 3.0));
            result[0] = -b / 3.0 + (s + t);
            result[1] = -b / 3.0 - (s + t) / 2.0;
            result[2] = -b / 3.0 - (s + t) / 2.0;
            double im = MathHelper.sqrt(3.0) * (s - t) / 2.0;
            if (im != 0.0) {
                result[1] = -1.0;
                result[2] = -1.0;
            }
        } else // discriminant < 0, 3 real roots
        {
            // Trigonometric form for three real roots, using angles th/3, (th + 2π)/3 and (th +
            // 4π)/3; a negative discriminant forces q below zero, so both square roots are real.
            double th = MathHelper.acos(r / MathHelper.sqrt(-MathHelper.pow(q, 3.0)));
            result[0] = 2.0 * MathHelper.sqrt(-q) * MathHelper.cos(th / 3.0) - b / 3.0;
            result[1] = 2.0 * MathHelper.sqrt(-q) * MathHelper.cos((th + 6.283185307179586) / 3.0) - b / 3.0;
            result[2] = 2.0 * MathHelper.sqrt(-q) * MathHelper.cos((th + 12.566370614359172) / 3.0) - b / 3.0;
        }

        return result;
    }

    /**
     * Returns zero, one or two roots, the smaller first when a is positive, without restricting
     * them to [0, 1]. Example: 1, −3, 2 gives radicand 1 and roots 1 and 2.
     */
    public static double[] quadraticRoots(double a, double b, double c) {
        // Degenerate to linear case.
        if (a == 0.0) {
            return linearRoots(b, c);
        }
        double[] roots;
        double radicand = b * b - 4.0 * a * c;
        if (radicand == 0.0) {
            roots = new double[]{-b / (2.0 * a)};
        } else if (radicand > 0.0) {
            double radical = MathHelper.sqrt(radicand);
            roots = new double[]{(-b - radical) / (2.0 * a), (-b + radical) / (2.0 * a)};
        } else {
            roots = new double[0];
        }
        return roots;
    }

    /**
     * Solves b·x + c = 0 and returns the root only when b is non-zero and the root lies in [0, 1].
     * Example: 2, −1 gives 0.5; b = 0 gives an empty array, discarding the infinite or NaN
     * quotient.
     */
    public static double[] linearRoots(double b, double c) {
        double x = -c / b;
        return (b != 0.0) && (x >= 0.0) && (x <= 1.0) ? new double[]{x} : new double[0];
    }

    /**
     * Interpolates the point at t on the segment, then moves it by offset along the end-to-start
     * vector rotated 90° counter-clockwise. Example: (0,0)–(10,0), t = 0.5, offset 2: the angle is
     * π + π/2, so the result is (5, −2).
     */
    public static PointF2 offsetPointOnCurve(double x1, double y1, double x2, double y2, double t, double offset) {
        double x = x1 + (x2 - x1) * t;
        double y = y1 + (y2 - y1) * t;

        double atan = MathHelper.atan2(y1 - y2, x1 - x2) + 1.5707963267948966;
        double offsetX = MathHelper.cos(atan) * offset;
        double offsetY = MathHelper.sin(atan) * offset;

        return new PointF2((float) (x + offsetX), (float) (y + offsetY));
    }

    /**
     * With Double.MIN_VALUE as the tolerance this is true only when the difference is exactly
     * zero.
     */
    public static boolean almostEqual(double a, double b) {
        return almostEqual(a, b, Double.MIN_VALUE);
    }

    /**
     * Strict comparison, so NaN on either side gives false.
     */
    public static boolean almostEqual(double a, double b, double v) {
        return MathHelper.abs(a - b) < v;
    }
}
