/*
 * Approximates a cubic Bézier curve as a polyline: the constructor flattens four control points
 * with CurveFlattener, then stores the vertices, each segment's length and their sum. pointAt and
 * normalAt turn a fraction of that total length into a segment plus an interpolation factor
 * through locatePoint, which walks the cumulative lengths. offsetCurve and concat build new
 * instances from the stored arrays through the private constructor, and copy shares the same
 * arrays, which nothing here changes after construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

class BezierCurvePath extends CurveBase {
    private double length;
    /**
     * Vertices of the flattened curve; queries index points[0] and points[1] or the last two
     * entries, so at least two are needed.
     */
    private PointF2[] points;
    /**
     * Parallel to points: lengths[i] is the distance from points[i-1] to points[i], and lengths[0]
     * stays 0 as a placeholder.
     */
    private double[] lengths;

    public BezierCurvePath(PathPoint a, PathPoint b, PathPoint c, PathPoint d) {
        length = initFromControlPoints(a.copy(), b.copy(), c.copy(), d.copy());
    }

    private BezierCurvePath(double length, PointF2[] pts, double[] lengths) {
        this.length = length;
        points = pts;
        this.lengths = lengths;
    }

    @Override
    public double getLength() {
        return length;
    }

    @Override
    public CurveBase copy() {
        // Shares points and lengths with this instance rather than duplicating them.
        return new BezierCurvePath(length, points, lengths);
    }

    @Override
    public CurveBase offsetCurve(double offset) {
        // Each vertex is moved sideways by offset along the normal of its incoming segment; the
        // first vertex has no incoming segment and uses the first segment's direction.
        PointF2[] pts = (PointF2[]) (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), points.length));
        double[] lengths = new double[points.length];
        PointF2 p0 = points[0].copy();
        for (int i = 0; i < points.length; i++) {
            PointF2 p1 = points[i].copy();
            // For i == 0, p2 is points[1] and p0 stays points[0]; afterwards p2 is the current
            // vertex and p0 holds the previous one, so v always points backward along a segment.
            PointF2 p2 = ((i == 0) ? points[i + 1] : p1).copy();
            Vector2D v = new Vector2D(p0.getX() - p2.getX(), p0.getY() - p2.getY());
            v.normalize().copyTo(v);
            // Rotating the unit vector v a quarter turn gives (-v.y, v.x); scaling that by offset
            // places the new vertex, narrowed to float for PointF2.
            pts[i] = new PointF2((float) (p1.getX() - v.getY() * offset), (float) (p1.getY() + v.getX() * offset));
            ((i == 0) ? p0 : p2).copyTo(p0);
        }

        // Segment lengths are measured again because shifting the vertices changes them, so the
        // total can differ from the source curve's.
        double length = 0.0;
        for (int i = 1; i < points.length; i++) {
            lengths[i] = distance(pts[i - 1].copy(), pts[i].copy());
            length += lengths[i];
        }

        return new BezierCurvePath(length, pts, lengths);
    }

    @Override
    public PathPoint pointAt(double portion) {
        double t = 0.0;
        PointF2 p1 = new PointF2();
        PointF2 p2 = new PointF2();
        PointF2[] p1Ref = {p1};
        PointF2[] p2Ref = {p2};
        double[] tRef = {0.0};
        // locatePoint reports its three results through one-element arrays, which are then copied
        // back into locals.
        locatePoint(portion, p1Ref, p2Ref, tRef);
        p1Ref[0].copyTo(p1);
        p2Ref[0].copyTo(p2);
        t = tRef[0];
        // Linear interpolation on the located segment; t = 0.25 on a segment from (0,0) to (8,4)
        // gives (2,1).
        return new PathPoint(p1.getX() + (p2.getX() - p1.getX()) * t, p1.getY() + (p2.getY() - p1.getY()) * t);
    }

    @Override
    public Vector2D normalAt(double portion, double length, boolean toRight) {
        double t = 0.0;
        PointF2 p1 = new PointF2();
        PointF2 p2 = new PointF2();
        PointF2[] p1Ref = {p1};
        PointF2[] p2Ref = {p2};
        double[] tRef = {0.0};
        locatePoint(portion, p1Ref, p2Ref, tRef);
        p1Ref[0].copyTo(p1);
        p2Ref[0].copyTo(p2);
        t = tRef[0];
        // The normal depends only on the located segment's direction, normalized and then scaled
        // by length.
        Vector2D v = PathPoint.difference(new PathPoint(p1.getX(), p1.getY()), new PathPoint(p2.getX(), p2.getY())).copy();
        v.normalize().copyTo(v);
        // toRight picks which of the two perpendiculars, (-y, x) or (y, -x), is returned.
        return toRight ? new Vector2D(-v.getY() * length, v.getX() * length) : new Vector2D(v.getY() * length, -v.getX() * length);
    }

    /**
     * Expects curve to start at this curve's last vertex, since curve's first vertex and its
     * placeholder length are dropped; joining 5 and 4 vertices gives 8 vertices and 8 lengths,
     * with curve.lengths[1] becoming the segment after this curve's last vertex.
     */
    public final BezierCurvePath concat(BezierCurvePath curve) {
        PointF2[] pts = (PointF2[]) (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), points.length + curve.points.length - 1));
        // this.lengths.length equals points.length, because both arrays are always created with
        // the same size.
        double[] lengths = new double[this.lengths.length + curve.points.length - 1];
        System.arraycopy(points, 0, pts, 0, points.length);
        System.arraycopy(curve.points, 1, pts, points.length, curve.points.length - 1);
        System.arraycopy(this.lengths, 0, lengths, 0, this.lengths.length);
        System.arraycopy(curve.lengths, 1, lengths, this.lengths.length, curve.lengths.length - 1);
        return new BezierCurvePath(getLength() + curve.getLength(), pts, lengths);
    }

    private void locatePoint(double portion, PointF2[] p0, PointF2[] p1, double[] t) {
        double length = 0.0;
        // Target distance from the start. Example: lengths {0, 3, 4, 5} (total 12) and portion 0.5
        // give 6; after segment 1 the sum is 3, after segment 2 it is 7 >= 6, so t = (4 - (7 - 6))
        // / 4 = 0.75 between points[1] and points[2].
        double lengthPortion = portion * this.length;
        points[0].copyTo(p0[0]);
        for (int i = 1; i < points.length; i++) {
            points[i].copyTo(p1[0]);
            double segLength = lengths[i];
            length += segLength;
            if (lengthPortion <= length) {
                // A zero-length segment gives t = 0 instead of dividing by zero; a negative
                // portion stops on the first segment with t below 0, so interpolation extends
                // backwards.
                t[0] = segLength != 0.0 ? (segLength - (length - lengthPortion)) / segLength : 0.0;
                return;
            }
            p1[0].copyTo(p0[0]);
        }

        // Reached only when the target lies past the summed lengths, such as portion above 1; the
        // last segment is used and t comes out above 1, so interpolation extends beyond the end.
        int lastIndex = points.length - 1;
        double segLength = lengths[lastIndex];
        points[lastIndex - 1].copyTo(p0[0]);
        points[lastIndex].copyTo(p1[0]);
        double tmpLength = this.length - segLength;
        t[0] = segLength != 0.0 ? (segLength - (tmpLength - lengthPortion)) / segLength : 0.0;
    }

    /**
     * flattenCurve returns its vertex list through a one-element array; the list becomes points,
     * and the per-segment lengths are summed into the total.
     */
    private double initFromControlPoints(PathPoint a, PathPoint b, PathPoint c, PathPoint d) {
        List<PointF2> buffer = new List<PointF2>();
        CurveFlattener cf = new CurveFlattener();
        List[] bufferRef = {buffer};
        cf.flattenCurve(a.getPoint().copy(), b.getPoint().copy(), c.getPoint().copy(), d.getPoint().copy(), bufferRef);
        List flattened = bufferRef[0];
        this.points = (PointF2[]) flattened.toArray(new PointF2[0]);
        this.lengths = new double[flattened.size()];
        double length = 0.0;
        for (int i = 1; i < this.points.length; i++) {
            this.lengths[i] = distance(this.points[i - 1].copy(), this.points[i].copy());
            length += this.lengths[i];
        }

        return length;
    }

    /**
     * Differences are taken in float, matching PointF2, and only the square root is returned as
     * double.
     */
    private double distance(PointF2 a, PointF2 b) {
        float x = a.getX() - b.getX();
        float y = a.getY() - b.getY();
        return MathUtil.sqrt(x * x + y * y);
    }

    @Override
    public Object cloneT() {
        // Clones through copy, so the clone also shares the arrays.
        return (Object) this.copy();
    }
}
