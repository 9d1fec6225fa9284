/*
 * Static 2D geometry helpers on doubles: segment intersection, a segment-against-rectangle test
 * built on it, and intersection of a segment with a cubic curve in polynomial form.
 * intersectCurveLine calls solveCubic, which falls back to solveQuadratic and then solveLinear as
 * leading coefficients become zero. cubicCoefficients converts Bezier control values into the
 * polynomial form that intersectCurveLine uses. Intersection points come back through a
 * one-element PointF array that the caller supplies, and no state is shared between calls.
 */
package com.belvovio.signature.internal.common.graphics.imaging.internal.geometry;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.common.graphics.imaging.internal.collections.DoubleKeyedList;
import com.belvovio.signature.internal.common.graphics.imaging.internal.defaults.EmptyArrays;

public final class GeometryUtils {
    private GeometryUtils() {
    }

    /**
     * Tests the segment against the top, right, bottom and left edges in that order and returns at
     * the first hit; a segment lying wholly inside the rectangle touches no edge and gives false.
     */
    public static boolean intersectsRectangle(RectangleF rect, double x1, double y1, double x2, double y2) {
        PointF intersection = new PointF();
        double right = rect.getX() + rect.getWidth();
        double bottom = rect.getY() + rect.getHeight();

        // segmentIntersection reports the point through a one-element array
        PointF[] intParts = {intersection};
        boolean found = segmentIntersection(rect.getX(), rect.getY(), right, rect.getY(),
                x1, y1, x2, y2, intParts);
        intParts[0].CloneTo(intersection);
        if (found) {
            return true;
        }

        // Puts the scratch point back in the array, because a hit replaces element 0 with a new
        // PointF.
        intParts[0] = intersection;
        found = segmentIntersection(right, rect.getY(), right, bottom,
                x1, y1, x2, y2, intParts);
        intParts[0].CloneTo(intersection);
        if (found) {
            return true;
        }

        intParts[0] = intersection;
        found = segmentIntersection(right, bottom, rect.getX(), bottom,
                x1, y1, x2, y2, intParts);
        intParts[0].CloneTo(intersection);
        if (found) {
            return true;
        }

        intParts[0] = intersection;
        found = segmentIntersection(rect.getX(), bottom, rect.getX(), rect.getY(),
                x1, y1, x2, y2, intParts);
        intParts[0].CloneTo(intersection);

        return found;
    }

    /**
     * Collinear segments count as not intersecting in this plain test.
     */
    public static boolean segmentIntersection(
            double x1, double y1, double x2, double y2,
            double x3, double y3, double x4, double y4, PointF[] intersection) {
        return intersectSegments(x1, y1, x2, y2, x3, y3, x4, y4, intersection, false);
    }

    public static boolean intersectSegments(double x1, double y1, double x2, double y2,
                                            double x3, double y3, double x4, double y4,
                                            PointF[] intersection, boolean onlyOneIntersection) {
        // Resets the output point first, so a false result leaves the empty point there.
        Point.to_PointF(Point.getEmpty()).CloneTo(intersection[0]);

        double deltaACy = y1 - y3;
        double deltaDCx = x4 - x3;
        double deltaACx = x1 - x3;
        double deltaDCy = y4 - y3;
        double deltaBAx = x2 - x1;
        double deltaBAy = y2 - y1;

        // The denominator is zero for parallel segments, and a zero numerator as well means
        // collinear; abs < Double.MIN_VALUE holds only for an exact zero.
        double denominator = deltaBAx * deltaDCy - deltaBAy * deltaDCx;
        double numerator = deltaACy * deltaBAx - deltaACx * deltaBAy;

        boolean denominatorIsCloseToZero = MathUtils.abs(denominator) < Double.MIN_VALUE;
        boolean numeratorIsCloseToZero = MathUtils.abs(numerator) < Double.MIN_VALUE;

        if (denominatorIsCloseToZero && numeratorIsCloseToZero) {
            // The segments are collinear; check whether they overlap.
            if (onlyOneIntersection) {
                // t1 projects C onto AB, and t2 and t3 project A and B onto CD. A value in [0,
                // squared length] means that endpoint lies on the other segment.
                double t1 = ((x3 - x1) * deltaBAx + (y3 - y1) * deltaBAy);
                double t2 = ((x1 - x3) * deltaDCx + (y1 - y3) * deltaDCy);
                double t3 = ((x2 - x3) * deltaDCx + (y2 - y3) * deltaDCy);

                // True when C lies on AB, or A or B lies on CD; no point is stored for the
                // collinear case.
                return (t1 >= 0 && t1 <= deltaBAx * deltaBAx + deltaBAy * deltaBAy) || (t2 >= 0 && t2 <= deltaDCx * deltaDCx + deltaDCy * deltaDCy) || (t3 >= 0 && t3 <= deltaDCx * deltaDCx + deltaDCy * deltaDCy);
            }
            // Collinear segments give false when onlyOneIntersection is false.
            return false;
        } else {
            // Parallel segments that are not collinear can't intersect
            if (denominatorIsCloseToZero) {
                return false;
            }

            // If an intersection is found then both ratios should be in the range [0,1]
            double interpR = (deltaACy * deltaDCx - deltaACx * deltaDCy) / denominator;
            // interpR is the fraction along AB and interpS the fraction along CD. For AB from
            // (0,0) to (2,0) and CD from (1,-1) to (1,1), the denominator is 4 and both fractions
            // are 0.5, giving the point (1,0).
            double interpS = numerator / denominator;

            if (interpR >= 0 && interpR <= 1 && interpS >= 0 && interpS <= 1) {
                // The point is taken from AB at fraction interpR and narrowed to float.
                intersection[0] = new PointF((float) (x1 + deltaBAx * interpR), (float) (y1 + deltaBAy * interpR));
                return true;
            }
            return false;
        }
    }

    /**
     * The curve is x(t) = xcoord[0]t^3 + xcoord[1]t^2 + xcoord[2]t + xcoord[3], with y(t) the
     * same, and results are keyed by t. The line is line_a*x + line_b*y + line_c = 0, which holds
     * at both endpoints.
     */
    public static DoubleKeyedList<PointF> intersectCurveLine(double[] xcoord, double[] ycoord, double x1, double y1, double x2, double y2) {
        double line_a = y1 - y2;
        double line_b = x2 - x1;
        double line_c = x1 * (y2 - y1) - y1 * (x2 - x1);

        double[] equ = new double[4];

        equ[0] = line_a * xcoord[0] + line_b * ycoord[0];
        equ[1] = line_a * xcoord[1] + line_b * ycoord[1];
        equ[2] = line_a * xcoord[2] + line_b * ycoord[2];
        // Substituting the curve into the line equation adds line_c only to the constant term.
        equ[3] = line_a * xcoord[3] + line_b * ycoord[3] + line_c;

        double[] r = solveCubic(equ);

        DoubleKeyedList<PointF> result = new DoubleKeyedList<PointF>();

        for (double t : r) {
            // round off to avoid creating roots on either end of the interval
            t = MathUtils.round(t, 14);

            // solveCubic marks complex roots as -1, so the t < 0 test drops them along with roots
            // outside the curve's range.
            if (t < 0 || t > 1.0 || DoubleHashes.isNaN(t)) {
                continue;
            }

            double t2 = t * t;
            double t3 = t2 * t;

            double x = (xcoord[0]) * t3 + (xcoord[1]) * t2 + (xcoord[2]) * t + (xcoord[3]);
            double y = (ycoord[0]) * t3 + (ycoord[1]) * t2 + (ycoord[2]) * t + (ycoord[3]);

            double xt;

            // Checks that the hit lies between the endpoints by its fraction along x, or along y
            // for a vertical line.
            if (((x2 - x1) != 0.0)) {
                xt = (x - x1) / (x2 - x1);
            } else {
                xt = (y - y1) / (y2 - y1);
            }

            if (xt < 0 || xt > 1.0) {
                continue;
            }

            result.add(t, new PointF((float) x, (float) y));
        }

        return result;
    }

    /**
     * Expands one coordinate of a cubic Bezier into coefficients for t^3, t^2, t and 1. For
     * example, 0, 1, 2, 3 gives 0, 0, 3, 0, which is 3t.
     */
    public static double[] cubicCoefficients(double begin, double ctr1, double ctr2, double end) {
        double[] retval = new double[4];
        retval[0] = -begin + 3 * ctr1 + -3 * ctr2 + end;
        retval[1] = 3 * begin - 6 * ctr1 + 3 * ctr2;
        retval[2] = -3 * begin + 3 * ctr1;
        retval[3] = begin;
        return retval;
    }

    /**
     * Real roots of equ[0]t^3 + equ[1]t^2 + equ[2]t + equ[3]. A nonzero equ[0] gives three
     * entries, with -1 for a complex pair; a zero equ[0] gives whatever solveQuadratic returns.
     */
    public static double[] solveCubic(double[] equ) {
        double[] r = new double[3];

        double a = equ[0];
        double b = equ[1];
        double c = equ[2];
        double d = equ[3];

        if (a == 0.0) // a = 0, second degree or less
        {
            return solveQuadratic(b, c, d);
        }

        // normalize to x^3 + bn*x^2 + cn*x + dn = 0
        double bn = b / a;
        double cn = c / a;
        double dn = d / a;

        // Q and R are Cardano's terms, and the sign of D chooses the branch.
        double Q = (3 * cn - bn * bn) / 9;
        double R = (9 * bn * cn - 27 * dn - 2 * (bn * bn * bn)) / 54;
        double D = Q * Q * Q + R * R;

        if (D >= 0) // complex or duplicate roots
        {
            double sqrtD = Math.sqrt(D);

            double S = MathUtils.sign(R + sqrtD) * MathUtils.pow(MathUtils.abs(R + sqrtD), 1.0 / 3.0);
            double T = MathUtils.sign(R - sqrtD) * MathUtils.pow(MathUtils.abs(R - sqrtD), 1.0 / 3.0);

            // r[0] is always real, and r[1] = r[2] is a repeated real root only when the imaginary
            // part comes out exactly zero.
            r[0] = -bn / 3.0 + (S + T);
            r[1] = -bn / 3.0 - (S + T) / 2;
            r[2] = r[1];

            // check for complex roots
            double im = MathUtils.sqrt(3) * (S - T) / 2;

            if (im != 0) {
                r[1] = -1;
                r[2] = -1;
            }
        } else // distinct real roots
        {
            // D < 0 forces Q < 0, so -Q^3 is positive and the square root is real; the
            // trigonometric form gives three distinct real roots.
            double th = Math.acos(R / MathUtils.sqrt(-MathUtils.pow(Q, 3)));
            double sqrtQ = Math.sqrt(-Q);

            r[0] = 2 * sqrtQ * Math.cos(th / 3.0) - bn / 3.0;
            r[1] = 2 * sqrtQ * Math.cos((th + 2 * Math.PI) / 3.0) - bn / 3.0;
            r[2] = 2 * sqrtQ * Math.cos((th + 4 * Math.PI) / 3.0) - bn / 3.0;
        }

        return r;
    }

    /* Returns list of roots for p0*x*x + p1*x + p2=0
     * Returns empty list if no roots
     */
    public static double[] solveQuadratic(double p0, double p1, double p2) {
        // A zero leading coefficient drops to the linear case.
        if (p0 == 0) {
            return solveLinear(p1, p2);
        }

        double det = p1 * p1 - 4 * p0 * p2;

        // An exactly zero discriminant gives a single repeated root.
        if (det == 0.0) {
            return new double[]
                {
                        -p1 / (2 * p0)
                };
        }

        if (det > 0) {
            double sqrt = Math.sqrt(det);
            return new double[]
                {(-p1 - sqrt) / (2 * p0),
                        (-p1 + sqrt) / (2 * p0)
                };
        }

        return new double[0];
    }

    /* Returns the root of p0*x + p1=0 if it lies in [0,1]
     * */
    public static double[] solveLinear(double p0, double p1) {
        double dval = 0;

        // return empty set
        if (p0 == 0) {
            return EmptyArrays.DOUBLES;
        }

        // Unlike solveQuadratic, this keeps only roots in [0,1]; for example, p0 = 2 and p1 = -1
        // give 0.5.
        dval = -p1 / p0;

        // must be in interval to be a valid root
        if (dval < 0 || dval > 1.0) {
            return EmptyArrays.DOUBLES;
        }

        return new double[]
            {-p1 / p0
            };
    }

    /**
     * Finds the point at fraction t along P1 to P2, then moves it distance w at 90 degrees to the
     * direction P2 to P1. For (0,0), (1,0), t = 0.5 and w = 1, theta is 3π/2 and the result is
     * (0.5, -1).
     */
    public static PointF offsetPointAlongNormal(double x1, double y1, double x2, double y2, double t, double w) {
        double cx = (x2 - x1) * t + x1;
        double cy = (y2 - y1) * t + y1;

        double theta = Math.atan2(y1 - y2, x1 - x2) + Math.PI / 2.0;

        double dx = cx + Math.cos(theta) * w;
        double dy = cy + Math.sin(theta) * w;

        return new PointF((float) dx, (float) dy);
    }

    /**
     * With tolerance Double.MIN_VALUE this is true only when a - b is exactly zero.
     */
    public static boolean approximatelyEqual(double a, double b) {
        return approximatelyEqualWithin(a, b, Double.MIN_VALUE);
    }

    public static boolean approximatelyEqualWithin(double a, double b, double tolerance) {
        return MathUtils.abs(a - b) < tolerance;
    }
}
