/*
 * Base for line ends that are not composite. Subclasses provide getNormal, which returns two
 * offset vectors (left/top and right/bottom) for a segment direction. This class adds those
 * offsets to the path points to build two offset outlines, one for each vector. getOutlinePoint
 * handles a quadratic read as three points and getOutlineBounds a cubic read as four; each falls
 * back to straight lines through computeLineEnds when no curve can be formed.
 */
package com.belvovio.signature.internal.linecap2;

import com.belvovio.signature.internal.c.a.b.internal.geometry4.GeometryMath;
import com.belvovio.signature.internal.core.graphics.render.internal.outline.OutlineCurves;
import com.belvovio.signature.internal.core.graphics.render.internal.outline.OutlinePair;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;
import com.belvovio.signature.internal.core.graphics.render.internal.outline.SegmentType;

import java.util.List;

/**
 * PathAlignment is the base for non-composite line ends.  Subclasses supply the
 * Normal vectors for a segment direction; this class uses them together with
 * the endpoints to compute the {@link OutlinePair} and {@link OutlineCurves}.
 */
public abstract class PathAlignment implements LineEnd {

    @Override()
    public boolean isClosed() {
        return false;
    }

    @Override()
    public List<LineEnd> getSegments() {
        // Any caller that reaches this on a non-composite end gets an exception, so segment lists
        // come only from composite line ends such as CompositeAlignment.
        throw new UnsupportedOperationException("Not composite PathAlignment does not support CompoundAlignments");
    }

    @Override()
    public boolean isFilled() {
        return false;
    }

    @Override()
    public Rect2 getTangent(float dx, float dy) {
        // Swaps the rectangle from getNormal in place, which relies on getNormal returning a Rect2
        // that no other code holds.
        Rect2 alignment = this.getNormal(dx, dy);
        alignment.swap();
        return alignment;
    }

    @Override()
    public OutlinePair getOutlinePoint(float[] points, int offset) {
        // Reads the quadratic's start, control and end points from six consecutive floats; points
        // must hold at least offset+6 values.
        float x0 = points[offset + 0];
        float y0 = points[offset + 1];
        float x1 = points[offset + 2];
        float y1 = points[offset + 3];
        float x2 = points[offset + 4];
        float y2 = points[offset + 5];

        float dx1, dy1, dx2, dy2;
        dx1 = x1 - x0;
        dy1 = y1 - y0;
        dx2 = x2 - x1;
        dy2 = y2 - y1;

        // The start and end normals follow the first and last legs of the control polygon, so each
        // offset endpoint sits perpendicular to the curve at that end.
        Rect2 n1 = this.getNormal(dx1, dy1);
        Rect2 n2 = this.getNormal(dx2, dy2);

        // outA collects the curve offset by the left/top vectors and outB the curve offset by the
        // right/bottom vectors; slots 2 and 3 are left free for the control point.
        float[] outA = new float[6];
        float[] outB = new float[6];
        outA[0] = x0 + n1.left;
        outA[1] = y0 + n1.top;
        outA[4] = x2 + n2.left;
        outA[5] = y2 + n2.top;
        outB[0] = x0 + n1.right;
        outB[1] = y0 + n1.bottom;
        outB[4] = x2 + n2.right;
        outB[5] = y2 + n2.bottom;

        // The control point for outA is where the line through its shifted start along the first
        // leg meets the line through its shifted end along the last leg, written into outA[2] and
        // outA[3].
        GeometryMath.intersectLines(
                outA[0], outA[1],
                outA[0] + dx1, outA[1] + dy1,
                outA[4], outA[5],
                outA[4] - dx2, outA[5] - dy2,
                outA, 2);
        // Parallel legs make the intersection non-finite. When it is finite, outB's control point
        // is outA's reflected through the original control point; for example, x1=5 and outA[2]=7
        // give outB[2]=3.
        if (isFinite(outA[2]) && isFinite(outA[3])) {
            outB[2] = 2.0f * x1 - outA[2];
            outB[3] = 2.0f * y1 - outA[3];
            return new OutlinePair(SegmentType.QUAD, outA, outB);
        }

        // Because outA's intersection failed, outB's own intersection is tried instead, and outA's
        // control point is then mirrored from it.
        GeometryMath.intersectLines(
                outB[0], outB[1],
                outB[0] + dx1, outB[1] + dy1,
                outB[4], outB[5],
                outB[4] - dx2, outB[5] - dy2,
                outB, 2);
        if (isFinite(outB[2]) && isFinite(outB[3])) {
            outA[2] = 2.0f * x1 - outB[2];
            outA[3] = 2.0f * y1 - outB[3];
            return new OutlinePair(SegmentType.QUAD, outA, outB);
        }

        // Both intersections failed, so each side falls back to a straight offset line from start
        // to end, and only the first four slots of each array are filled.
        computeLineEnds(x0, y0, x2, y2, outA, outB);
        return new OutlinePair(SegmentType.LINE, outA, outB);
    }

    @Override()
    public OutlineCurves getOutlineBounds(float[] points, int offset) {
        // Reads the cubic's start, two control points and end from eight consecutive floats
        // starting at offset.
        float x0 = points[offset + 0];
        float y0 = points[offset + 1];
        float x1 = points[offset + 2];
        float y1 = points[offset + 3];
        float x2 = points[offset + 4];
        float y2 = points[offset + 5];
        float x3 = points[offset + 6];
        float y3 = points[offset + 7];


        float dx2 = x3 - x2;
        float dy2 = y3 - y2;
        float dx1 = x1 - x0;
        float dy1 = y1 - y0;

        float[] outA = new float[8];
        float[] outB = new float[8];

        // A control point within a few ulps of its neighbouring endpoint leaves that end's tangent
        // undefined; the tolerance grows with the size of the y coordinate.
        boolean cubicLine1 = isWithinTolerance(
                x0, y0,
                x1, y1,
                6.0f * Math.ulp(y1));

        boolean cubicLine2 = isWithinTolerance(
                x2, y2,
                x3, y3,
                6.0f * Math.ulp(y3));


        // Both control points collapse onto their endpoints, so the cubic is straight and is
        // handled as one line from start to end.
        if (cubicLine1 && cubicLine2) {
            computeLineEnds(x0, y0, x3, y3, outA, outB);
            return new OutlineCurves(SegmentType.LINE, outA, outB);
        }

        // When one control point coincides with its endpoint, the tangent at that end is taken
        // toward the other control point instead.
        if (cubicLine1) {
            dx1 = x2 - x0;
            dy1 = y2 - y0;
        } else if (cubicLine2) {
            dx2 = x3 - x1;
            dy2 = y3 - y1;
        }

        // The squared dot product equals the product of the squared lengths exactly when the
        // vectors are parallel or opposite. Comparing the two avoids square roots; for example,
        // (1,0) and (2,0) give 4 and 4.
        float dotProd = dx1 * dx2 + dy1 * dy2;
        dotProd *= dotProd;

        float dotCoe = dx1 * dx1 + dy1 * dy1;
        dotCoe *= dx2 * dx2 + dy2 * dy2;

        // the end tangents are parallel, so the curve is treated as a line
        boolean same = GeometryMath.isClose(dotProd, dotCoe, 4.0f * Math.ulp(dotProd));

        if (same) {
            computeLineEnds(x0, y0, x3, y3, outA, outB);
            return new OutlineCurves(SegmentType.LINE, outA, outB);
        }

        // midpoint of the cubic and its direction there
        float bx = (x0 + 3.0f * (x1 + x2) + x3) / 8.0f;
        float by = (y0 + 3.0f * (y1 + y2) + y3) / 8.0f;
        // The cubic's derivative at t=0.5 is 3/4 times (P2+P3-P0-P1), so this is the midpoint
        // direction up to that factor.
        float dxMid = x2 + x3 - x0 - x1;
        float dyMid = y2 + y3 - y0 - y1;


        Rect2 n1 = this.getNormal(dx1, dy1);
        Rect2 n2 = this.getNormal(dxMid, dyMid);
        Rect2 n3 = this.getNormal(dx2, dy2);
        float cx, cy, ax, ay, dx, dy, invDet, ex, ey, rk, sk;


        ax = x0 + n1.left;
        ay = y0 + n1.top;
        cx = bx + n2.left;
        cy = by + n2.top;
        dx = x3 + n3.left;
        dy = y3 + n3.top;

        // Picks control points so the offset cubic keeps the original end tangents and passes
        // through the offset midpoint c. Its midpoint is (a+d)/2 + 3/8(r·d1 + s·d2), so 3/4(r·d1 +
        // s·d2) = 2c-a-d = e. Cramer's rule solves this for r and s, with the cross product of the
        // end tangents as the determinant. The earlier parallel test sends the zero-determinant
        // case to the line branch.
        invDet = 4.0f / (3.0f * (dx1 * dy2 - dy1 * dx2));
        ex = 2.0f * cx - ax - dx;
        ey = 2.0f * cy - ay - dy;
        rk = invDet * (dy2 * ex - dx2 * ey);
        sk = invDet * (dx1 * ey - dy1 * ex);


        outA[0] = ax; //p1
        outA[1] = ay; //p1
        outA[2] = ax + rk * dx1;
        outA[3] = ay + rk * dy1;

        outA[4] = dx + sk * dx2;
        outA[5] = dy + sk * dy2;
        outA[6] = dx;
        outA[7] = dy;


        // The same solve is repeated with the right/bottom offsets; invDet depends only on the
        // tangents, so it is reused.
        ax = x0 + n1.right;
        ay = y0 + n1.bottom;
        cx = bx + n2.right;
        cy = by + n2.bottom;
        dx = x3 + n3.right;
        dy = y3 + n3.bottom;

        ex = 2.0f * cx - ax - dx;
        ey = 2.0f * cy - ay - dy;
        rk = invDet * (dy2 * ex - dx2 * ey);
        sk = invDet * (dx1 * ey - dy1 * ex);

        outB[0] = ax; //p1
        outB[1] = ay; //p1
        outB[2] = ax + rk * dx1;
        outB[3] = ay + rk * dy1;
        outB[4] = dx + sk * dx2;
        outB[5] = dy + sk * dy2;
        outB[6] = dx;
        outB[7] = dy;

        return new OutlineCurves(SegmentType.CURVE, outA, outB);
    }

    /**
     * Offsets a straight segment by a single normal taken along the whole chord, filling only the
     * first four slots of each array.
     */
    private void computeLineEnds(float x0, float y0, float x1, float y1, float[] outA, float[] outB) {
        Rect2 n = this.getNormal(x1 - x0, y1 - y0);
        outA[0] = x0 + n.left;
        outA[1] = y0 + n.top;
        outA[2] = x1 + n.left;
        outA[3] = y1 + n.top;
        outB[0] = x0 + n.right;
        outB[1] = y0 + n.bottom;
        outB[2] = x1 + n.right;
        outB[3] = y1 + n.bottom;
    }

    /**
     * Return the finite-ness of r.
     *
     * @param r The float to query.
     * @return true if r is finite, false otherwise.
     */
    private static boolean isFinite(float r) {
        // Every comparison with NaN is false, so NaN is reported as not finite, just like the two
        // infinities.
        return Float.NEGATIVE_INFINITY < r && r < Float.POSITIVE_INFINITY;
    }

    /**
     * Return true if both coordinates of the two points are within the given
     * tolerance of each other.
     */
    private static boolean isWithinTolerance(float p0x, float p0y, float p1x, float p1y, float ulp) {
        assert ulp > 0.0f : "";
        return GeometryMath.isClose(p0x, p1x, ulp) && GeometryMath.isClose(p0y, p1y, ulp);
    }


}
