package com.belvovio.signature.internal.c.a.i.internal.aL;

import com.belvovio.signature.internal.graphics.X;

/**
 * Provides methods for generating Bezier curves.
 */
public final class j {
    private j() {
    }

    /**
     * Converts from an array of points to an array of Bezier control points.
     * 
     * @param points
     * The original array of points.
     * @param loop
     * <b>true</b> to close the curve.
     * @param tension
     * The curve tension; use <b>0</b> to create straight lines.
     * @return The array of Bezier control points.
     */
    public static X[] a(X[] points, boolean loop, float tension) {
        // With n points, an open curve has n-1 segments and a closed one has n. Segments share
        // endpoints, so 3 * count + 1 points result. Four points give 10 points open or 13 closed.
        int curveCount = points.length - 1;

        if (loop) {
            curveCount++;
        }

        X[] bezierControlPoints = (X[]) com.belvovio.signature.internal.c.a.i.internal.lA.g.a(com.belvovio.signature.internal.c.a.i.internal.lA.g.a(com.belvovio.signature.internal.c.a.i.internal.qE.d.a(X.class),
                (curveCount * 3) + 1));
        X[] extendedPointList;

        if (loop) {
            // The closed list is the last point, then all points, then the first two, which is
            // length n+3. This gives every segment a neighbour on both sides.
            extendedPointList = (X[]) com.belvovio.signature.internal.c.a.i.internal.lA.g.a(com.belvovio.signature.internal.c.a.i.internal.lA.g.a(com.belvovio.signature.internal.c.a.i.internal.qE.d.a(X.class),
                    points.length + 3));

            com.belvovio.signature.internal.c.a.i.internal.lA.g.a(points, 0, extendedPointList, 1, points.length); // shift the original points by one position.

            points[points.length - 1].a(extendedPointList[0]);
            extendedPointList[1].a(extendedPointList[points.length + 1]);
            extendedPointList[2].a(extendedPointList[points.length + 2]);
        } else {
            extendedPointList = points;
        }

        for (int i = 0; i < curveCount; i++) {
            // In a loop, index i+1 skips the prepended point.
            X[] bezierPoints = j.a(extendedPointList, loop ? i + 1 : i, tension);

            bezierPoints[0].a(bezierControlPoints[i * 3]);
            bezierPoints[1].a(bezierControlPoints[(i * 3) + 1]);
            bezierPoints[2].a(bezierControlPoints[(i * 3) + 2]);
            bezierPoints[3].a(bezierControlPoints[(i * 3) + 3]);
        }

        return bezierControlPoints;
    }

    private static X[] a(X[] points, int index, float tension)
    {
		/*  d(i) = tension * (P(i+1) - P(i-1))
			c(i) = P(i) + d(i) / 3
			b(i+1) = P(i+1) - d(i+1) / 3 */

        X result[] = new X[4];
        int prev = index - 1;
        int next = index + 1;
        int toNext = index + 2;

        // At the ends, the missing neighbour is the segment's own point, so tangents there are
        // one-sided.
        if (prev < 0) {
            prev = 0;
        }

        if (toNext > points.length - 1) {
            toNext = next;
        }

        X start = points[index].d();
        X end = points[next].d();

        X d1 = new X(tension * (points[next].b() - points[prev].b()), tension * (points[next].c() - points[prev].c()));
        X d2 = new X(tension * (points[toNext].b() - points[index].b()), tension * (points[toNext].c() - points[index].c()));

        // c = P + d/3, written as (d + 3P)/3. For P0=(0,0) and P1=(3,0) with tension 0.5 and prev
        // clamped, d1=(1.5,0) and the control is (0.5,0). Tension 0 puts both controls on the
        // endpoints, which draws a straight line.
        X startControl = new X((d1.b() + 3.0F * start.b()) / 3.0F, (d1.c() + 3.0F * start.c()) / 3.0F);
        X endControl = new X((3.0F * end.b() - d2.b()) / 3.0F, (3.0F * end.c() - d2.c()) / 3.0F);

        result[0] = start;
        result[1] = startControl;
        result[2] = endControl;
        result[3] = end;

        return result;
    }
}
