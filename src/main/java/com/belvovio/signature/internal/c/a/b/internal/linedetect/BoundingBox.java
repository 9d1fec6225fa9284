/*
 * Finds the extreme points of a point set: the points with the smallest and largest y and with the
 * smallest and largest x, each kept as a whole point rather than a single coordinate.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;

public class BoundingBox
{
    public IntPoint minFirst = new IntPoint();
    public IntPoint maxFirst = new IntPoint();

    public IntPoint minSecond = new IntPoint();
    public IntPoint maxSecond = new IntPoint();

    protected void computeBounds(GenericList<IntPoint> points)
    {
        // An empty list leaves all four points as constructed.
        if (points.size() < 1) return;

        points.getItem(0).copyTo(minFirst);
        points.getItem(0).copyTo(maxFirst);
        points.getItem(0).copyTo(minSecond);
        points.getItem(0).copyTo(maxSecond);

        for (IntPoint p : points)
        {
            // Strict comparisons keep the earliest point on a tie, e.g. two points with y 3 leave
            // minFirst at the first one.
            if (p.getY() < minFirst.getY()) (p).copyTo(minFirst);
            if (maxFirst.getY() < p.getY()) (p).copyTo(maxFirst);
            if (p.getX() < minSecond.getX()) (p).copyTo(minSecond);
            if (maxSecond.getX() < p.getX()) (p).copyTo(maxSecond);
        }
    }

    public BoundingBox(GenericList<IntPoint> points)
    {
        computeBounds(points);
    }

    public BoundingBox(GradientAccumulator grad)
    {
        computeBounds(grad.points);
    }
}
