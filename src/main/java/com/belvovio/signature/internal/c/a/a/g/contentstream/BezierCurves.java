/*
 * Turns a list of points into a chain of cubic Bezier segments, one curve per pair of neighbouring
 * points, for an open or a closed outline. createBezierCurves pads the points in the closed case
 * and calls computeBezierSegment once per curve. It packs the four points of each segment into one
 * flat array in which neighbouring segments share their end point.
 */
package com.belvovio.signature.internal.c.a.a.g.contentstream;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.shaded.imaging.core.engine.draw.FloatPoint;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class BezierCurves
{
    private static FloatPoint[] computeBezierSegment(FloatPoint[] points, int curveIndex, float tension)
    {
        FloatPoint[] res = (FloatPoint[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.typeOf(FloatPoint.class),
                4));

        // prepare indexes
        int n1p = curveIndex - 1;
        // The first point has no earlier neighbour, so the point itself stands in, and the start
        // tangent becomes tension times (p[1] - p[0]).
        if (n1p < 0) n1p = 0;
        int sp1p = curveIndex + 1;
        int sp2p = curveIndex + 2;
        // The last segment of an open curve has no point past its end, so the end tangent falls
        // back to tension times (p[i+1] - p[i]).
        if (sp2p > points.length - 1) sp2p = sp1p;

        // control points
        FloatPoint v1 = points[curveIndex].copy();
        FloatPoint v2 = points[sp1p].copy();

        FloatPoint vec1 = new FloatPoint(tension * (points[sp1p].getX() - points[n1p].getX()), tension * (points[sp1p].getY() - points[n1p].getY()));
        FloatPoint vec2 = new FloatPoint(tension * (points[sp2p].getX() - points[curveIndex].getX()), tension * (points[sp2p].getY() - points[curveIndex].getY()));

        // Each control point lies a third of its scaled tangent away from its end point. Example
        // with points (0,0), (3,0), (6,3), tension 1 and curveIndex 0: vec1 is (3,0) and vec2 is
        // (6,3), so bc1 is (1,0) and bc2 is (1,-1).
        FloatPoint bc1 = new FloatPoint((vec1.getX() + 3 * v1.getX()) / 3, (vec1.getY() + 3 * v1.getY()) / 3);
        FloatPoint bc2 = new FloatPoint((3 * v2.getX() - vec2.getX()) / 3, (3 * v2.getY() - vec2.getY()) / 3);

        // curve
        v1.copyTo(res[0]);
        bc1.copyTo(res[1]);
        bc2.copyTo(res[2]);
        v2.copyTo(res[3]);

        return res;
    }

    public static FloatPoint[] createBezierCurves(FloatPoint[] points, boolean closed, float tension)
    {

        int curvesCount = points.length - 1;
        // A closed outline adds one more curve, from the last point back to the first.
        if (closed) curvesCount++;

        // The layout is start, then c1, c2 and end for each curve, giving 3 * count + 1 points;
        // for example, 4 open points give 3 curves and 10 points.
        FloatPoint[] res = (FloatPoint[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.typeOf(FloatPoint.class),
                curvesCount * 3 + 1));
        FloatPoint[] ps;

        if (closed)
        {
            ps = (FloatPoint[]) SystemArray.toJavaArray(SystemArray.createInstance(TypeUtils.typeOf(FloatPoint.class),
                    points.length + 3));

            // In the closed case ps holds the last point, then all points, then the first and
            // second points again, so index i+1 always has neighbours on both sides. Example: A,
            // B, C give ps = C, A, B, C, A, B, and curve 2 uses index 3 (C) with neighbours B, A
            // and B.
            SystemArray.copyRange(points, 0, ps, 1, points.length);
            points[points.length - 1].copyTo(ps[0]);
            ps[1].copyTo(ps[points.length + 1]);
            ps[2].copyTo(ps[points.length + 2]);
        }
        else
        {
            ps = points;
        }

        for (int i = 0; i < curvesCount; i++)
        {
            FloatPoint[] seg = computeBezierSegment(ps, closed ? i + 1 : i, tension);

            // Each segment fills four slots starting at 3i. Its first slot overwrites the previous
            // segment's end, which is the same point.
            seg[0].copyTo(res[i * 3]);
            seg[1].copyTo(res[(i * 3) + 1]);
            seg[2].copyTo(res[(i * 3) + 2]);
            seg[3].copyTo(res[(i * 3) + 3]);
        }

        return res;
    }
}
