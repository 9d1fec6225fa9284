/*
 * Provides static plane-geometry helpers for drawing: angles, segment intersections,
 * point-to-segment distances and arrowhead polygons, in coordinates where y grows downward. The
 * methods share no state. arrowPoints relies on clipToRectEdge to find where a ray from the centre
 * of a box leaves it, and on offsetAlongLine to place the arrow's side corners. clipToRectEdge in
 * turn uses lineIntersection for the top and bottom edges. isEqual supplies the zero tests for the
 * intersection and distance code.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.Nullable;

/**
 * Geometry utility functions
 */
public final class Geometry {
    private Geometry() {
    }

    /**
     * Gives the direction from (x1,y1) to (x2,y2) in degrees from -180 to 180, with y taken upward
     * through y1 - y2, so (0,0) to (1,-1) gives atan2(1, 1) = 45.
     */
    public static double computeAngle(double x1, double y1, double x2, double y2) {
        double angle = MathUtils.atan2(y1 - y2, x2 - x1);
        return (180 / Math.PI) * angle;
    }

    /**
     * Returns the crossing of segments a1-a2 and b1-b2, or an empty Nullable when there is none.
     * Example: a (0,0)-(2,2) and b (0,2)-(2,0) give numerator -4 and denominator -8, so s = 0.5, t
     * = 0.5 and the point is (1,1).
     */
    public static Nullable<PointF> intersectSegments(PointF a1, PointF a2, PointF b1, PointF b2) {
        double dAx = a1.getY() - b1.getY();
        double dBx = b2.getX() - b1.getX();
        double dCx = a1.getX() - b1.getX();
        double dAy = b2.getY() - b1.getY();
        double dBy = a2.getX() - a1.getX();
        double dCy = a2.getY() - a1.getY();
        double dNumerator = (dAx * dBx) - (dCx * dAy);
        double dDenominator = (dBy * dAy) - (dCy * dBx);

        // A zero denominator means parallel directions; a zero numerator as well means the lines
        // coincide, and a start point lying within the other segment's range is returned.
        if ((dDenominator == 0) || isEqual(dDenominator, 0)) {
            if ((dNumerator == 0) || isEqual(dNumerator, 0)) {
                // coincident lines
                if ((a1.getX() >= b1.getX()) && (a1.getX() <= b2.getX())
                        && (a1.getY() >= Math.min(b1.getY(), b2.getY()))
                        && (a1.getY() <= Math.max(b1.getY(), b2.getY()))) {
                    return new Nullable<PointF>(a1.Clone());
                } else if ((b1.getX() >= a1.getX()) && (b1.getX() <= a2.getX())
                        && (b1.getY() >= Math.min(a1.getY(), a2.getY()))
                        && (b1.getY() <= Math.max(a1.getY(), a2.getY()))) {
                    return new Nullable<PointF>(b1.Clone());
                } else {
                    return new Nullable<PointF>();
                }
            } else {
                // parallel lines
                return new Nullable<PointF>();
            }
        }

        // s runs from 0 at a1 to 1 at a2; rounding to 14 decimals keeps tiny floating-point
        // overshoots at shared endpoints from being rejected.
        double dS = MathUtils.round(dNumerator / dDenominator, 14);

        boolean c1 = (dS < 0) || (dS > 1);
        if (c1) {
            return new Nullable<PointF>();
        }

        double dT = MathUtils.round(((dAx * dBy) - (dCx * dCy)) / dDenominator, 14);
        boolean c2 = (dT < 0) || (dT > 1);
        if (c2) {
            return new Nullable<PointF>();
        }

        return new Nullable<PointF>(new PointF((float) (a1.getX() + (dS * dBy)),
                (float) (a1.getY() + (dS * dCy))));
    }

    /**
     * Returns the distance from point to the segment and stores the closest point in
     * out_result[0]. The projection is clamped to the segment: point (1,1) on (0,0)-(2,0) gives
     * parameter (1*2 + 1*0) / 4 = 0.5, closest point (1,0) and distance 1.
     */
    public static double distanceToSegment(PointF point, PointF startPt, PointF endPt, PointF[] out_result) {
        float px = endPt.getX() - startPt.getX();
        float py = endPt.getY() - startPt.getY();
        // A zero-length segment would divide by zero, so its start point is the answer; it is
        // copied into the existing out_result[0], which must already be non-null here.
        if (isEqual(px, 0) && isEqual(py, 0)) {
            startPt.CloneTo(out_result[0]);
            px = point.getX() - startPt.getX();
            py = point.getY() - startPt.getY();
            return MathUtils.sqrt(px * px + py * py);
        }

        float something = ((point.getX() - startPt.getX()) * px + (point.getY() - startPt.getY()) * py)
                / (px * px + py * py);
        float dx;
        float dy;
        if (something < 0) {
            out_result[0] = new PointF(startPt.getX(), startPt.getY());
            dx = point.getX() - startPt.getX();
            dy = point.getY() - startPt.getY();
        } else if (something > 1) {
            out_result[0] = new PointF(endPt.getX(), endPt.getY());
            dx = point.getX() - endPt.getX();
            dy = point.getY() - endPt.getY();
        } else {
            out_result[0] = new PointF(startPt.getX() + something * px, startPt.getY() + something * py);
            dx = point.getX() - out_result[0].getX();
            dy = point.getY() - out_result[0].getY();
        }

        return MathUtils.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns tip, one side corner, back point and other side corner in polygon order. The back
     * point lies on the bounds edge opposite angleDegrees, and the corners sit at the tip-to-back
     * midpoint, pushed out perpendicularly by half that distance.
     */
    public static PointF[] arrowPoints(double angleDegrees, double bounds_width, double bounds_height, PointF tipLocation) {
        PointF endpoint = clipToRectEdge(angleDegrees + 180, bounds_width, bounds_height);
        double baseLength = distance(tipLocation.getX(), tipLocation.getY(), endpoint.getX(), endpoint.getY()) / 2;
        PointF leftTip = offsetAlongLine(tipLocation.getX(), tipLocation.getY(), endpoint.getX(), endpoint.getY(), 0.5, baseLength);
        PointF rightTip = offsetAlongLine(tipLocation.getX(), tipLocation.getY(), endpoint.getX(), endpoint.getY(), 0.5, -baseLength);
        return new PointF[]{tipLocation, leftTip, endpoint, rightTip};
    }

    public static double distance(double p1x, double p1y, double p2x, double p2y) {
        return MathUtils.sqrt(MathUtils.pow(p2x - p1x, 2) + MathUtils.pow(p2y - p1y, 2));
    }

    /**
     * Finds where a ray from the box centre at angleDegrees meets the box edge, starting at the
     * left edge when the absolute angle exceeds 90 and at the right edge otherwise. Example: 100
     * by 50 at 45 degrees gives y = 25 - 1 * 50 = -25, clipped to (75, 0); at 225 it gives (0,
     * 75), clipped to (25, 50).
     */
    public static PointF clipToRectEdge(double angleDegrees, double bounds_width, double bounds_height) {
        PointF center = new PointF((float) (bounds_width / 2), (float) (bounds_height / 2));
        PointF endPoint = new PointF(MathUtils.abs(angleDegrees) > 90 ? 0 : (float) bounds_width,
                (float) (bounds_height / 2));
        double angleRadians = (Math.PI / 180) * angleDegrees;
        double slope = MathUtils.tan(angleRadians);
        endPoint.setY((float) ((bounds_height / 2) - (slope * (endPoint.getX() - center.getX()))));

        // clip the end point to the top or bottom edge of the bounds
        if (endPoint.getY() < 0) {
            PointF tl = new PointF(0, 0);
            PointF tr = new PointF((float) bounds_width, 0);
            lineIntersection(center, endPoint, tl, tr).CloneTo(endPoint);
        } else if (endPoint.getY() > bounds_height) {
            PointF bl = new PointF(0, (float) bounds_height);
            PointF br = new PointF((float) bounds_width, (float) bounds_height);
            lineIntersection(center, endPoint, bl, br).CloneTo(endPoint);
        }

        return endPoint;
    }

    /**
     * Returns the point a fraction r from p1 to p2, shifted by d at right angles; a negative d
     * shifts to the other side. For p1 (0,0), p2 (10,0), r 0.5 and d 2, the midpoint (5,0) moves
     * along pi + pi/2 to (5,-2).
     */
    public static PointF offsetAlongLine(double p1x, double p1y, double p2x, double p2y,
                                         double r, double d) {
        double x = (p2x - p1x) * r + p1x;
        double y = (p2y - p1y) * r + p1y;
        double p3x = x;
        double p3y = y;
        double ang = MathUtils.atan2(p1y - p2y, p1x - p2x);
        ang += Math.PI / 2;
        return new PointF((float) (p3x + MathUtils.cos(ang) * d),
                (float) (p3y + MathUtils.sin(ang) * d));
    }

    /**
     * With Double.MIN_VALUE as tolerance, any nonzero difference is too large, so this holds only
     * for exactly equal values.
     */
    public static boolean isEqual(double fValue1, double fValue2) {
        return isEqualWithin(fValue1, fValue2, Double.MIN_VALUE);
    }

    public static boolean isEqualWithin(double fValue1, double fValue2, double fEpsilon) {
        return (MathUtils.abs(fValue1 - fValue2) < fEpsilon);
    }

    /**
     * Writes each line as a*x + b*y = c and solves by Cramer's rule; parallel lines give a zero
     * determinant and a NaN point.
     */
    public static PointF lineIntersection(PointF lineAFrom, PointF lineATo, PointF lineBFrom, PointF lineBTo) {
        double a1 = lineATo.getY() - lineAFrom.getY();
        double b1 = lineAFrom.getX() - lineATo.getX();
        double c1 = a1 * lineAFrom.getX() + b1 * lineAFrom.getY();

        double a2 = lineBTo.getY() - lineBFrom.getY();
        double b2 = lineBFrom.getX() - lineBTo.getX();
        double c2 = a2 * lineBFrom.getX() + b2 * lineBFrom.getY();

        double det = a1 * b2 - a2 * b1;

        if (MathUtils.abs(det) <= Double.MIN_VALUE) {
            return new PointF(Float.NaN, Float.NaN);
        }

        return new PointF((float) ((b2 * c1 - b1 * c2) / det), (float) ((a1 * c2 - a2 * c1) / det));
    }
}
