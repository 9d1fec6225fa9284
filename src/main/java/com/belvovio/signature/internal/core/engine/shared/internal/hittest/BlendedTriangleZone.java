/*
 * Tests whether a point lies in a triangle o, l, r that is cut by a segment between two points,
 * one on edge o-l and one on edge o-r. Each cut point is found by interpolating each axis
 * separately, using the x and y of j as factors clamped to [0, 1]. containsPoint accepts a point
 * in the tip triangle at o or in the remaining quadrilateral, which is tested as two triangles.
 * The constructor also derives a pivot from the cut lines and keeps the base and cut edges as
 * public lines. The soft test answers false for every point.
 */
package com.belvovio.signature.internal.core.engine.shared.internal.hittest;

import com.belvovio.signature.internal.core.engine.shared.internal.planar.GeometryUtil;
import com.belvovio.signature.internal.core.engine.shared.internal.planar.Line2;
import com.belvovio.signature.internal.drawing8.PointF2;

public class BlendedTriangleZone implements HitTester {

    private final PointF2 p0, p1, p2;
    private final PointF2 mid01, mid02;

    public final boolean collinear;
    public final PointF2 pivot;
    public final Line2 baseEdge, midEdge;

    public BlendedTriangleZone(PointF2 o, PointF2 l, PointF2 r, PointF2 j) {
        this.p0 = o;
        this.p1 = l;
        this.p2 = r;

        // With j = (0.5, 0.25), o = (0, 0) and l = (8, 4), mid01 becomes (4, 1).
        this.mid01 = lerpPoint(o, l, j);
        this.mid02 = lerpPoint(o, r, j);

        // When the two cut points lie within 0.1 of each other, the cut collapses to one point,
        // and that point becomes the pivot.
        this.collinear = GeometryUtil.pointsNear(mid01, mid02, 0.1f);
        if (collinear) {
            this.pivot = mid01;
        } else {
            Line2 line1 = new Line2(p1, mid01);
            Line2 line2 = new Line2(p2, mid02);
            // Parallel lines have no intersection, so the pivot falls back to the midpoint of the
            // two cut points.
            if (line1.isParallel(line2)) {
                float u = (mid01.getX() + mid02.getX()) / 2;
                float v = (mid01.getY() + mid02.getY()) / 2;
                this.pivot = new PointF2(u, v);
            } else {
                this.pivot = line1.intersectWith(line2);
            }
        }

        this.baseEdge = new Line2(p1, p2);
        this.midEdge = new Line2(mid01, mid02);
    }

    private PointF2 lerpPoint(PointF2 a, PointF2 b, PointF2 j) {
        PointF2 out = new PointF2();
        out.setX(lerp(a.getX(), b.getX(), j.getX()));
        out.setY(lerp(a.getY(), b.getY(), j.getY()));
        return out;
    }

    // interpolation factor is clamped to [0, 1]
    private float lerp(float a, float b, float t) {
        float clamped = Math.max(0f, Math.min(t, 1f));
        // Both branches give the same value; for example, a = 10, b = 0, t = 0.25 gives 10 - 0.25
        // * 10 = 7.5, and t = 1.5 gives b.
        return a > b ? a - clamped * (a - b) : a + clamped * (b - a);
    }

    public boolean containsInFirstTriangle(double x, double y) {
        return GeometryUtil.isInTriangle(p0, mid01, mid02, x, y);
    }

    /**
     * Splits the quadrilateral mid01, p1, p2, mid02 along the diagonal mid01-p2 into two
     * triangles.
     */
    public boolean containsInSecondTriangle(double x, double y) {
        return GeometryUtil.isInTriangle(mid01, p1, p2, x, y)
                || GeometryUtil.isInTriangle(mid01, p2, mid02, x, y);
    }

    @Override
    public boolean containsPoint(double x, double y) {
        if (containsInFirstTriangle(x, y)) return true;
        return containsInSecondTriangle(x, y);
    }

    @Override
    public boolean containsPointSoft(double x, double y) {
        // No soft hit is reported for any coordinates.
        return false;
    }
}
