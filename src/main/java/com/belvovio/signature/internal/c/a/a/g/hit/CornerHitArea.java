/*
 * Hit-tests a corner region as two parts: a triangle at the corner and a SubdividedHitArea over
 * the remaining quad. The constructor cuts each corner edge at a per-axis fraction, closes the
 * triangle through both cuts, and passes the cuts, the far points and the colors to the curve
 * part.
 */
package com.belvovio.signature.internal.c.a.a.g.hit;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;

public class CornerHitArea extends HitArea {
    // The triangle part.
    private GraphicsPath2 triangle;

    // The subdivided curve part.
    public SubdividedHitArea curve;

    /**
     * Each cut lies a fraction of the way from corner toward a far point, per axis; e.g. corner
     * (0,0), first (10,20), midFactors (0.5,0.25) puts mid1 at (5,5).
     */
    public CornerHitArea(PointF2 corner, PointF2 first, PointF2 second, ArgbColor argb1, ArgbColor argb2, PointF2 midFactors) {
        PointF2 mid1 = midpoint(corner, first, midFactors);
        PointF2 mid2 = midpoint(corner, second, midFactors);
        triangle = new GraphicsPath2();
        triangle.addLineBetween(corner, mid1);
        triangle.addLineBetween(mid1, mid2);
        triangle.addLineBetween(mid2, corner);
        curve = new SubdividedHitArea(mid1, mid2, first, second, argb1, argb2);
    }

    @Override
    public boolean isInside(double x, double y) {
        return triangle.contains(x, y) || curve.contains(x, y);
    }

    @Override
    public boolean isOnEdge(double x, double y) {
        return false;
    }

    public boolean isInsideTriangle(double x, double y) {
        return triangle.contains(x, y);
    }

    private PointF2 midpoint(PointF2 corner, PointF2 point, PointF2 midFactors) {
        PointF2 mid = new PointF2();
        mid.setX(lerp(corner.getX(), point.getX(), midFactors.getX()));
        mid.setY(lerp(corner.getY(), point.getY(), midFactors.getY()));
        return mid;
    }

    private float lerp(float a, float b, float t) {
        // t is clamped to [0,1], so each cut point stays between corner and far point; both
        // branches yield a + t(b - a).
        float t1 = Math.max(0, Math.min(t, 1));
        if (a > b) {
            return a - (t1 * (a - b));
        } else {
            return (a + t1 * (b - a));
        }
    }
}
