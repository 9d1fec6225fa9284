/*
 * Holds static 2D geometry helpers for angles, segment and line intersections, point-to-segment
 * distance, and points where a ray from a rectangle's centre meets its edge. arcPoints chains
 * pointOnCircle, distance and pointOnArc to build four points. pointOnCircle falls back to
 * lineIntersection to clip to the top or bottom edge. The equality tests go through isEqual. Its
 * Double.MIN_VALUE threshold means only an exactly zero difference counts as equal.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Nullable;

public final class GeometryUtils {

    // angle of the line in degrees, with the y axis pointing down
    public static double angleDegrees(double x1, double y1, double x2, double y2) {
        // The constant converts radians to degrees. Example: (0,0) to (1,-1) gives atan2(1,1),
        // which is 45.
        double angle = MathHelper.atan2(y1 - y2, x2 - x1) * 57.295779513082323D;
        return angle;
    }

    /**
     * Solves p1 + ua*(p2-p1) = p3 + ub*(p3..p4) and returns the point only when both parameters
     * lie in [0,1]. Example: (0,0)-(2,2) against (0,2)-(2,0) gives denom -8 and nume1 -4, so ua is
     * 0.5 and the point is (1,1).
     */
    public static Nullable<PointF2> intersectSegments(PointF2 p1, PointF2 p2, PointF2 p3, PointF2 p4) {
        double denom = (double) (p4.getY() - p3.getY()) * (p2.getX() - p1.getX()) - (double) (p4.getX() - p3.getX()) * (p2.getY() - p1.getY());
        double nume1 = (double) (p4.getX() - p3.getX()) * (p1.getY() - p3.getY()) - (double) (p4.getY() - p3.getY()) * (p1.getX() - p3.getX());
        double nume2 = (double) (p2.getX() - p1.getX()) * (p1.getY() - p3.getY()) - (double) (p2.getY() - p1.getY()) * (p1.getX() - p3.getX());

        // For collinear segments the x-range tests assume each segment runs left to right.
        if (isEqual(denom, 0)) {
            // A zero denominator with a zero nume1 means the segments are collinear; a zero
            // denominator alone means parallel and disjoint, which returns empty.
            if (isEqual(nume1, 0)) {
                if (p1.getX() >= p3.getX() && p1.getX() <= p4.getX()
                        && p1.getY() >= Math.min(p3.getY(), p4.getY()) && p1.getY() <= Math.max(p3.getY(), p4.getY())) {
                    return new Nullable<PointF2>(p1.copy());
                } else if (p3.getX() >= p1.getX() && p3.getX() <= p2.getX()
                        && p3.getY() >= Math.min(p1.getY(), p2.getY()) && p3.getY() <= Math.max(p1.getY(), p2.getY())) {
                    return new Nullable<PointF2>(p3.copy());
                } else {
                    return new Nullable<PointF2>();
                }
            } else {
                return new Nullable<PointF2>();
            }
        }

        double ua = nume1 / denom;
        double ub = nume2 / denom;
        // Rounding to 14 digits lets a parameter such as 1.0000000000000002 at a shared endpoint
        // still pass the range test.
        ua = MathHelper.roundDigits(ua, 14);
        ub = MathHelper.roundDigits(ub, 14);

        if (ua < 0 || ua > 1 || ub < 0 || ub > 1) {
            return new Nullable<PointF2>();
        }

        return new Nullable<PointF2>(new PointF2((float) (p1.getX() + ua * (p2.getX() - p1.getX())),
                (float) (p1.getY() + ua * (p2.getY() - p1.getY()))));
    }

    /**
     * Returns the distance from pt to segment p1-p2 and puts the closest point in out[0]. The
     * degenerate branch copies into out[0], so it must already hold a point; the other branches
     * replace it.
     */
    public static double distanceToSegment(PointF2 pt, PointF2 p1, PointF2 p2, PointF2[] out) {
        float x = p2.getX() - p1.getX();
        float y = p2.getY() - p1.getY();

        double norm = x * x + y * y;

        if (isEqual(x, 0) && isEqual(y, 0)) {
            p1.copyTo(out[0]);
            x = pt.getX() - p1.getX();
            y = pt.getY() - p1.getY();
            return MathHelper.sqrt(x * x + y * y);
        }

        // u is the projection of pt onto the segment as a fraction of its length. Example: pt
        // (1,1) on (0,0)-(2,0) gives u 0.5, closest point (1,0) and distance 1.
        float u = ((pt.getX() - p1.getX()) * x + (pt.getY() - p1.getY()) * y) / (float) (norm);

        // A u outside [0,1] clamps the closest point to the nearer endpoint.
        if (u < 0) {
            out[0] = new PointF2(p1.getX(), p1.getY());
            x = pt.getX() - p1.getX();
            y = pt.getY() - p1.getY();
        } else if (u > 1) {
            out[0] = new PointF2(p2.getX(), p2.getY());
            x = pt.getX() - p2.getX();
            y = pt.getY() - p2.getY();
        } else {
            out[0] = new PointF2(p1.getX() + u * x, p1.getY() + u * y);
            x = pt.getX() - out[0].getX();
            y = pt.getY() - out[0].getY();
        }

        return MathHelper.sqrt(x * x + y * y);
    }

    public static PointF2[] arcPoints(double ar, double w, double h, PointF2 c) {
        // Finds the edge point opposite angle ar. r is half its distance from c, and the two side
        // points sit at the midpoint offset by +r and -r. The returned array holds c itself, not a
        // copy.
        PointF2 antPoint = pointOnCircle(ar + 180, w, h).copy();
        double r = distance(c.getX(), c.getY(), antPoint.getX(), antPoint.getY()) / 2;
        PointF2 p1 = pointOnArc(c.getX(), c.getY(), antPoint.getX(), antPoint.getY(), 0.5, r).copy();
        PointF2 p2 = pointOnArc(c.getX(), c.getY(), antPoint.getX(), antPoint.getY(), 0.5, -r).copy();
        return new PointF2[]{c, p1, antPoint, p2};
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        double stepX = x2 - x1;
        double stepY = y2 - y1;

        return MathHelper.sqrt(MathHelper.pow(stepX, 2) + MathHelper.pow(stepY, 2));
    }

    public static boolean isEqual(double fp1, double fp2) {
        return isNear(fp1, fp2, Double.MIN_VALUE);
    }

    public static boolean isNear(double fp1, double fp2, double threshold) {
        return MathHelper.abs(fp1 - fp2) < threshold;
    }

    /**
     * Intersects the two infinite lines by Cramer's rule. Parallel lines, with a determinant of
     * zero in practice, yield a point whose coordinates are both NaN.
     */
    public static PointF2 lineIntersection(PointF2 line1Start, PointF2 line1End, PointF2 line2Start, PointF2 line2End)
    {
        double _deltaACy = line1End.getY() - line1Start.getY();
        double _deltaDCx = line2Start.getX() - line2End.getX();
        double _deltaBAx = line1Start.getX() - line1End.getX();
        double _deltaDCy = line2End.getY() - line2Start.getY();

        double determinant = _deltaACy * _deltaDCx - _deltaDCy * _deltaBAx;
        if (MathHelper.abs(determinant) <= Double.MIN_VALUE) {
            return new PointF2(Float.NaN, Float.NaN);
        }

        double offset = _deltaACy * line1Start.getX() + _deltaBAx * line1Start.getY();
        double offset2 = _deltaDCy * line2Start.getX() + _deltaDCx * line2Start.getY();

        return new PointF2((float) ((_deltaDCx * offset - _deltaBAx * offset2) / determinant),
                (float) ((_deltaACy * offset2 - _deltaDCy * offset) / determinant));
    }

    /**
     * Takes the point at fraction f along the segment and moves it r along the direction 90
     * degrees past the angle from the second point to the first. A negative r moves it to the
     * other side.
     */
    public static PointF2 pointOnArc(double x1, double y1, double x2, double y2, double f, double r)
    {
        double midX = (x2 - x1) * f + x1;
        double midY = (y2 - y1) * f + y1;

        double a = MathHelper.atan2(y1 - y2, x1 - x2) + (Math.PI / 2.0);

        double pX = midX + MathHelper.cos(a) * r;
        double pY = midY + MathHelper.sin(a) * r;

        return new PointF2((float) (pX), (float) (pY));
    }

    /**
     * Finds where a ray from the centre of a w by h box, at ar degrees with y pointing down,
     * leaves the box. It first aims at the left edge when |ar| exceeds 90, otherwise at the right
     * edge.
     */
    public static PointF2 pointOnCircle(double ar, double w, double h) {
        PointF2 point;
        PointF2 c = new PointF2((float) (w / 2), (float) (h / 2));
        if (MathHelper.abs(ar) > 90) {
            point = new PointF2(0, (float) (h / 2));
        } else {
            point = new PointF2((float) w, (float) (h / 2));
        }

        point.setY((float) (h / 2 - MathHelper.tan((Math.PI / 180) * ar) * (point.getX() - c.getX())));
        // A y outside 0..h means the ray leaves through the top or bottom first. Example: w 100, h
        // 50, ar 45 gives y -25, which clips to (75,0).
        if (point.getY() < 0) {
            point = lineIntersection(c.copy(), point.copy(), new PointF2(0, 0), new PointF2((float) w, 0));
        } else if (point.getY() > h) {
            point = lineIntersection(c.copy(), point.copy(), new PointF2(0, (float) h), new PointF2((float) w, (float) h));
        }

        return point;
    }
}
