/*
 * Static 2D predicates on vertices and points: absolute and relative tolerance checks, a same-side
 * orientation test, a locator for a point against a triangular Face, segment intersection and an
 * angle-sum test on four points. orientation rests on isAbsWithin, and findTriangleSide rests on
 * orientation.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.compat.core.shared.ms.System.MathUtil;

final class GeometryKt {
    public static boolean isAbsWithin(double value, double threshold) {
        return MathUtil.abs(value) <= threshold;
    }

    /**
     * The tolerance scales with the larger magnitude: a=100, b=100.5, relThreshold=0.01 gives
     * 1.005, so true; with both zero the check is 0 <= 0, also true.
     */
    public static boolean isRelWithin(double a, double b, double relThreshold) {
        final double maxAB = MathUtil.max(MathUtil.abs(a), MathUtil.abs(b));
        final double relThresholdAbs = maxAB * relThreshold;
        return MathUtil.abs(a - b) <= relThresholdAbs;
    }

    /**
     * Each axis is scaled by its own larger magnitude, and both axes must pass.
     */
    public static boolean isRelWithin2D(VertexRef a, VertexRef b, double relThreshold) {
        final double maxAX = MathUtil.max(MathUtil.abs(a.getX()), MathUtil.abs(b.getX()));
        final double maxAY = MathUtil.max(MathUtil.abs(a.getY()), MathUtil.abs(b.getY()));
        final double relThresholdXAbs = maxAX * relThreshold;
        final double relThresholdYAbs = maxAY * relThreshold;
        return MathUtil.abs(a.getX() - b.getX()) <= relThresholdXAbs && MathUtil.abs(a.getY() - b.getY()) <= relThresholdYAbs;
    }

    /**
     * Returns 1 when c and p lie on the same side of line ab, -1 when on opposite sides,
     * and 0 when p lies on the line or c is collinear with ab.
     */
    public static int orientation(VertexRef a, VertexRef b, VertexRef c, VertexRef p) {
        // r1 and r2 are the cross products of triangles abc and abp, twice their signed areas,
        // whose signs tell which side of ab c and p lie on; the 1e-7 cut-off on r2 is absolute,
        // not scaled by coordinate size.
        final double r1 = (a.getX() - c.getX()) * (b.getY() - c.getY()) - (b.getX() - c.getX()) * (a.getY() - c.getY());
        final double r2 = (a.getX() - p.getX()) * (b.getY() - p.getY()) - (b.getX() - p.getX()) * (a.getY() - p.getY());

        if (isAbsWithin(r2, 1e-7)) {
            return 0;
        }

        if (r2 * r1 > 0) {
            return 1;
        }
        if (r2 * r1 < 0) {
            return -1;
        }
        return 0;
    }

    public static boolean findTriangleSide(PointD2 t, Face p, int[] side) {
        side[0] = -1;
        final int o1 = orientation(p.getEdges()[0].getEnds()[0].getOffset().getVertex(), p.getEdges()[0].getEnds()[1].getOffset().getVertex(), p.getCorner(0).getOffset().getVertex(), t.getOffset().getVertex());
        final int o2 = orientation(p.getEdges()[1].getEnds()[0].getOffset().getVertex(), p.getEdges()[1].getEnds()[1].getOffset().getVertex(), p.getCorner(1).getOffset().getVertex(), t.getOffset().getVertex());
        final int o3 = orientation(p.getEdges()[2].getEnds()[0].getOffset().getVertex(), p.getEdges()[2].getEnds()[1].getOffset().getVertex(), p.getCorner(2).getOffset().getVertex(), t.getOffset().getVertex());

        // A -1 means t lies across some edge from that edge's corner, so t is outside and side
        // stays -1.
        if (!(o1 == 0 || o1 == 1) || !(o2 == 0 || o2 == 1) || !(o3 == 0 || o3 == 1)) {
            return false;
        }

        // Each 0 marks t on that edge's line: three 1s give 0, one zero gives 1, two give 2; o1=1,
        // o2=0, o3=1 yields 1.
        side[0] = 3 - (o1 + o2 + o3);
        return true;
    }

    public static int segmentIntersection(PointD2 p1, PointD2 p2, PointD2 p3, PointD2 p4, PointD2[] pt) {
        // r1 is the cross product of the two directions; near zero means parallel or degenerate
        // segments, reported as 0 with pt null.
        final double r1 = (p1.getX() - p2.getX()) * (p4.getY() - p3.getY()) - (p1.getY() - p2.getY()) * (p4.getX() - p3.getX());
        final double r2 = (p1.getX() - p3.getX()) * (p4.getY() - p3.getY()) - (p1.getY() - p3.getY()) * (p4.getX() - p3.getX());
        final double r3 = (p1.getX() - p2.getX()) * (p1.getY() - p3.getY()) - (p1.getY() - p2.getY()) * (p1.getX() - p3.getX());

        pt[0] = null;

        if (MathUtil.abs(r1) < 1e-7) {
            return 0;
        }

        // ua and ub locate the crossing along p1p2 and p3p4; both within [0,1] plus 1e-7 slack
        // give 1, otherwise the lines meet outside a segment and -1 returns. p1(0,0), p2(2,0),
        // p3(1,-1), p4(1,1) give r1=-4, r2=r3=-2, ua=ub=0.5, point (1,0).
        final double ua = r2 / r1;
        final double ub = r3 / r1;

        if (-1e-7 <= ua && ua <= 1.0000001 && -1e-7 <= ub && ub <= 1.0000001) {
            pt[0] = new PointD2(p1.getX() + ua * (p2.getX() - p1.getX()), p1.getY() + ua * (p2.getY() - p1.getY()));
            return 1;
        }

        return -1;
    }

    /**
     * num1 is |cross| at p1 times the dot at p3, num2 the dot at p1 times |cross| at p3, so their
     * sum follows the sine of the two angles added; true when the angles at p1 and p3 total at
     * most 180 degrees, with slack of 1e-13 of the larger term.
     */
    public static boolean isConcyclic(PointD2 p1, PointD2 p2, PointD2 p3, PointD2 p4) {
        final double den1 = MathUtil.abs((p1.getX() - p2.getX()) * (p1.getY() - p4.getY()) -
                (p1.getX() - p4.getX()) * (p1.getY() - p2.getY()));
        final double num1 = den1 *
                ((p3.getX() - p2.getX()) * (p3.getX() - p4.getX()) +
                        (p3.getY() - p2.getY()) * (p3.getY() - p4.getY()));
        final double den2 = (p1.getX() - p2.getX()) * (p1.getX() - p4.getX()) +
                (p1.getY() - p2.getY()) * (p1.getY() - p4.getY());
        final double num2 = den2 * MathUtil.abs((p3.getX() - p2.getX()) * (p3.getY() - p4.getY()) -
                (p3.getX() - p4.getX()) * (p3.getY() - p2.getY()));

        return num1 + num2 >= -(MathUtil.max(MathUtil.abs(num1), MathUtil.abs(num2)) * 1e-13);
    }

}
