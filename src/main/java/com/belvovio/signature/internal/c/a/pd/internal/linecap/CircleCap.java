/*
 * Base for circular caps. setCircle records a circle of radius strokeWidth, and
 * findCircleIntersection walks an outline and returns where it first meets that circle, with the
 * count of entries to trim. draw adds the circle itself as four cubic curves. setCircle must run
 * before the other two, because they read its fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.path.PathSegment;

import java.util.Iterator;

public abstract class CircleCap extends LineCapBase {
    protected FloatPoint center;
    protected FloatPoint edgePoint;
    protected Intersection startIntersection;
    protected Intersection endIntersection;

    protected CircleCap(float lineWidth, GraphicsPath2 path, FloatPoint startPoint, FloatPoint endPoint, FloatPoint innerStart, FloatPoint innerEnd) {
        super(lineWidth, path, startPoint, endPoint, innerStart, innerEnd);
    }

    /**
     * Only e0 is used: edgePoint is e0, which is the circle's centre, and center is the point r
     * less in y, which draw uses as its starting point.
     */
    protected void setCircle(FloatPoint s0, FloatPoint e0) {
        float r = strokeWidth;
        float endX0 = e0.getX();
        float endY0 = e0.getY();
        float cx = endX0;
        float cy = endY0 - r;
        edgePoint = new FloatPoint(endX0, endY0);
        center = new FloatPoint(cx, cy);
    }

    @Override
    public void draw() {
        float r = strokeWidth;
        // 0.5522848 is the usual control-point factor for approximating a quarter circle with one
        // cubic Bezier curve.
        float roundK = 0.5522848f;
        float d = r * roundK;
        float cx = center.getX();
        float cy = center.getY();
        // Starting at center, which is r from edgePoint, the four quarter arcs pass (cx + r, cy +
        // r), (cx, cy + 2r) and (cx - r, cy + r) and return to center, so the drawn circle is
        // centred on edgePoint. Each curveTo repeats the previous end point as its first pair.
        path.moveTo(cx, cy);
        path.curveTo(cx, cy, cx + d, cy, cx + r, cy + r - d, cx + r, cy + r);
        path.curveTo(cx + r, cy + r, cx + r, cy + r + d, cx + d, cy + 2 * r, cx, cy + 2 * r);
        path.curveTo(cx, cy + 2 * r, cx - d, cy + 2 * r, cx - r, cy + r + d, cx - r, cy + r);
        path.curveTo(cx - r, cy + r, cx - r, cy + r - d, cx - d, cy, cx, cy);
    }

    protected Intersection findCircleIntersection(Iterator<PathSegment> worker) {
        int start = 0;
        // find intersection with outline
        FloatPoint ip = null;
        FloatPoint last = null;
        // Consecutive end points form the pieces tested, and the first end point only seeds last.
        // start counts every entry taken, so the count excludes the entry closing the crossing
        // piece on a hit and includes every entry taken otherwise.
        while (ip == null && worker.hasNext()) {
            start++;
            FloatPoint p = worker.next().getEndPoint();
            if (last != null) {
                FloatPoint[] ips = circleLineIntersections(last, p, edgePoint, strokeWidth);
                if (ips.length > 0) {
                    // The last point is the crossing farther along from last toward p. The test
                    // covers the whole line through the two points, not only the piece between
                    // them.
                    ip = ips[ips.length - 1];
                    // discard an invalid intersection
                    if (Float.isNaN(ip.getX()) || Float.isNaN(ip.getX()))
                        ip = null;
                }
            }
            last = p;
        }
        return new Intersection(ip, ip == null ? start : start - 1);
    }

    /**
     * Solves |point1 + t(point2 - point1) - circle| = radius as a quadratic in t. For point1
     * (0,0), point2 (2,0), circle (1,0) and radius 1: a = 4, b = 2, c = 0, f = 0.5 and discr =
     * 0.25, giving (0,0) then (2,0). A negative discriminant returns no points, and zero returns
     * one.
     */
    private static FloatPoint[] circleLineIntersections(FloatPoint point1, FloatPoint point2, FloatPoint circle, float radius) {
        float dx = point2.getX() - point1.getX();
        float dy = point2.getY() - point1.getY();

        float px = circle.getX() - point1.getX(); // relative to circle
        float py = circle.getY() - point1.getY();

        float a = dx * dx + dy * dy;
        float b = dx * px + dy * py;
        float c = px * px + py * py - radius * radius;
        float f = b / a;
        float discr = (f * f - c / a);

        if (discr < 0) {
            return new FloatPoint[0];
        } else {
            float discrRoot = (float) Math.sqrt(discr);
            float t1 = -f + discrRoot;
            float t2 = -f - discrRoot;

            FloatPoint p1 = new FloatPoint(point1.getX() - dx * t1, point1.getY() - dy * t1);

            if (discr == 0) {
                return new FloatPoint[]{p1};
            }

            FloatPoint p2 = new FloatPoint(point1.getX() - dx * t2, point1.getY() - dy * t2);
            return new FloatPoint[]{p1, p2};
        }
    }
}
