/*
 * Tests points against a region built from a start, a control and an end point. The constructor
 * places corner1 on the segment from start to control and corner2 on the segment from start to
 * end, interpolating each axis by ratio. It then derives an anchor point and two lines.
 * containsPoint checks the triangle start-corner1-corner2 and then two triangles spanning control
 * and end.
 */
package com.belvovio.signature.internal.c.a.b.internal.fill;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineEquation;

public class CurvedCornerHitTest implements TiffRasterWriter {
    public final boolean closeEnough;
    public final PointF2 anchor;
    public final LineEquation lineControlEnd;
    public final LineEquation lineCorners;
    private final PointF2 start;
    private final PointF2 control;
    private final PointF2 end;
    private final PointF2 corner1;
    private final PointF2 corner2;

    public CurvedCornerHitTest(PointF2 start, PointF2 control, PointF2 end, PointF2 ratio) {
        this.start = start;
        this.control = control;
        this.end = end;
        this.corner1 = this.interpolate(start, control, ratio);
        this.corner2 = this.interpolate(start, end, ratio);
        // Corners closer than 0.1 are treated as one point, and corner1 becomes the anchor.
        this.closeEnough = GeometryUtil.arePointsClose(this.corner1, this.corner2, 0.1f);
        if (this.closeEnough) {
            this.anchor = this.corner1;
        } else {
            LineEquation lineStartCorner1 = new LineEquation(this.control, this.corner1);
            LineEquation lineEndCorner2 = new LineEquation(this.end, this.corner2);
            // Parallel lines have no intersection, so the midpoint of the corners is used instead.
            if (lineStartCorner1.isParallel(lineEndCorner2)) {
                this.anchor = new PointF2((this.corner1.getX() + this.corner2.getX()) / 2f,
                        (this.corner1.getY() + this.corner2.getY()) / 2f);
            } else {
                this.anchor = lineStartCorner1.intersect(lineEndCorner2);
            }
        }

        this.lineControlEnd = new LineEquation(this.control, this.end);
        this.lineCorners = new LineEquation(this.corner1, this.corner2);
    }

    public boolean containsPoint(double x, double y) {
        return this.inTriangle(x, y) ||
                this.inSideTriangles(x, y);
    }

    public boolean containsPixel(double x, double y) {
        // Always reports no hit, whatever the coordinates.
        return false;
    }

    public boolean inTriangle(double x, double y) {
        return GeometryUtil.isPointInTriangle(this.start, this.corner1, this.corner2, x, y);
    }

    /**
     * The two triangles share the edge from corner1 to end.
     */
    public boolean inSideTriangles(double x, double y) {
        return GeometryUtil.isPointInTriangle(this.corner1, this.control, this.end, x, y) ||
                GeometryUtil.isPointInTriangle(this.corner1, this.end, this.corner2, x, y);
    }

    private PointF2 interpolate(PointF2 start, PointF2 end, PointF2 ratio) {
        PointF2 point = new PointF2();

        point.setX(this.lerp(start.getX(), end.getX(), ratio.getX()));
        point.setY(this.lerp(start.getY(), end.getY(), ratio.getY()));

        return point;
    }

    // Linear interpolation with t clamped to [0, 1]
    private float lerp(float v0, float v1, float t) {
        t = Math.max(0.0f, Math.min(t, 1.0f));
        // Both branches equal v0 + t(v1 - v0): v0 = 10, v1 = 2, t = 0.25 gives 8, and t = 1.5 is
        // clamped to 1 and gives 2.
        if (v0 > v1) {
            return (v0 - t * (v0 - v1));
        } else {
            return (v0 + t * (v1 - v0));
        }
    }
}
