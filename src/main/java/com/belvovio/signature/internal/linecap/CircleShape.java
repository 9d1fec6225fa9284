package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.PathPoint;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.StrokeStyle;
import java.util.Iterator;

public abstract class CircleShape extends PathShape {
    /**
     * Point of the circle outline one radius from the center, where drawing starts.
     */
    protected PointF2 offsetCenter;
    /**
     * Center of the circle.
     */
    protected PointF2 center;

    /**
     * Intersection found on the first edge.
     * Null point is allowed.
     */
    protected Intersection topHit;

    /**
     * Intersection found on the second edge.
     * Null point is allowed.
     */
    protected Intersection bottomHit;

    protected CircleShape(float size, StrokeStyle style, PointF2 pointOne, PointF2 pointTwo, PointF2 pointThree, PointF2 pointFour) {
        super(size, style, pointOne, pointTwo, pointThree, pointFour);
    }

    /**
     * Circle of radius size centred on pathN; pathN_1 is not used. offsetCenter is one radius
     * toward negative y from the centre, where drawing starts.
     */
    protected void setCircle(PointF2 pathN_1, PointF2 pathN) {
        float radius = size;
        float centerX = pathN.getX();
        float centerY = pathN.getY();
        float offsetX = centerX;
        float offsetY = centerY - radius;

        center = new PointF2(centerX, centerY);
        offsetCenter = new PointF2(offsetX, offsetY);
    }

    @Override
    public void drawBody() {
        // control point factor for approximating a quarter circle with a cubic Bezier curve
        float kappa = 0.5522848F;
        float radius = size;
        float r = radius * kappa;

        float cx = (offsetCenter.getX());
        float cy = (offsetCenter.getY());

        style.moveTo(cx, cy);
        // Four quarter arcs run from offsetCenter through the +x side, the far point and the −x
        // side back to the start. Each call repeats the current point as its first pair.
        style.bezierTo(cx, cy, cx + r, cy, cx + radius, cy + radius - r, cx + radius, cy + radius);
        style.bezierTo(cx + radius, cy + radius, cx + radius, cy + radius + r, cx + r, cy + 2.0F * radius, cx, cy + 2.0F * radius);
        style.bezierTo(cx, cy + 2.0F * radius, cx - r, cy + 2.0F * radius, cx - radius, cy + radius + r, cx - radius, cy + radius);
        style.bezierTo(cx - radius, cy + radius, cx - radius, cy + radius - r, cx - r, cy, cx, cy);
    }

    /**
     * Counts items the same way as PathShape.findIntersection, but tests each segment against the
     * circle. When the line meets the circle twice, the point later along the segment direction is
     * kept.
     */
    protected Intersection findHit(Iterator<PathPoint> points) {
        PointF2 point = null;
        PointF2 previousPoint = null;
        PointF2 intersection = null;
        int count = 0;
        while (intersection == null && points.hasNext()) {
            count++;
            point = points.next().getPoint();
            if (previousPoint != null) {
                PointF2[] intersect = intersectCircle(previousPoint, point, center, size);
                if (intersect.length > 0) {
                    intersection = intersect[intersect.length - 1];
                }
            }
            previousPoint = point;
        }
        return new Intersection(intersection, (intersection == null) ? count : count - 1);
    }

    /**
     * Solves |p1 + t·(p2−p1) − center| = radius on the line through p1 and p2. The points are p1 +
     * (p2−p1)·(r ∓ √disc); only points on the segment, where r ∓ √disc lies in [0,1], are returned.
     */
    private static PointF2[] intersectCircle(PointF2 p1, PointF2 p2, PointF2 center, float radius) {
        float dx = p2.getX() - p1.getX();
        float dy = p2.getY() - p1.getY();
        float ex = center.getX() - p1.getX();
        float ey = center.getY() - p1.getY();

        float a = dx * dx + dy * dy;
        float b = dx * ex + dy * ey;
        float c = ex * ex + ey * ey - radius * radius;

        float r = b / a;

        float disc = r * r - c / a;

        // A negative disc means the line misses the circle. A NaN disc fails this test and falls
        // through.
        if (disc < 0) return new PointF2[]{};

        float discRoot = (float) Math.sqrt(disc);

        float t1 = -r + discRoot;
        float t2 = -r - discRoot;

        PointF2 f1 = new PointF2(p1.getX() - dx * t1, p1.getY() -
                dy * t1);
        boolean on1 = t1 <= 0 && t1 >= -1;

        // A tangent line gives a single point.
        if (disc == 0) return on1 ? new PointF2[]{f1} : new PointF2[]{};


        PointF2 f2 = new PointF2(p1.getX() - dx * t2, p1.getY() -
                dy * t2);
        boolean on2 = t2 <= 0 && t2 >= -1;

        if (on1 && on2) return new PointF2[]{f1, f2};
        if (on2) return new PointF2[]{f2};
        return on1 ? new PointF2[]{f1} : new PointF2[]{};
    }
}
