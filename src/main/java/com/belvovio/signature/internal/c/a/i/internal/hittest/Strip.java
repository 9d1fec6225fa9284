/*
 * Represents one triangle built from three points and two colors, and answers hit tests against
 * it. contains defers to a closed path through the three vertices, while onEdge tests the point
 * against each side within a tolerance that grows with that side's length. The constructor also
 * derives median segments with their lengths, and the three side segments that
 * TriangleStrips.findStrip reads for its nearest-strip fallback.
 */
package com.belvovio.signature.internal.c.a.i.internal.hittest;

import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.engine.drawing.core.internal.geometry.PointMath;
import com.belvovio.signature.internal.engine.drawing.core.internal.geometry.Segment;

public class Strip extends Region2
{
    public FloatPoint first;
    public FloatPoint second;
    public FloatPoint third;
    public Color2 startSide;
    public Color2 endSide;

    private GraphicsPath2 outline;

    /**
     * Medians: each runs from a vertex to the midpoint of the opposite side, and heightA to
     * heightC hold their lengths.
     */
    public Segment lineA;
    public Segment lineB;
    public Segment lineC;

    public double heightA;
    public double heightB;
    public double heightC;

    public Segment edgeAB;
    public Segment edgeAC;
    public Segment edgeBC;

    private static final float TOLERANCE_SCALE = 1000f;

    public Strip(FloatPoint a, FloatPoint b, FloatPoint c, Color2 startSide, Color2 endSide)
    {
        // The path is closed back to a so that contains sees a full triangle.
        outline = new GraphicsPath2();
        outline.addLine(a, b);
        outline.addLine(b, c);
        outline.addLine(c, a);

        first = a;
        second = b;
        third = c;
        this.startSide = startSide;
        this.endSide = endSide;

        lineA = new Segment(first, PointMath.midpoint(second, third));
        lineB = new Segment(second, PointMath.midpoint(first, third));
        lineC = new Segment(third, PointMath.midpoint(first, second));

        heightA = PointMath.distance(first, PointMath.midpoint(second, third));
        heightB = PointMath.distance(second, PointMath.midpoint(first, third));
        heightC = PointMath.distance(third, PointMath.midpoint(first, second));

        edgeAB = new Segment(first, b);
        edgeAC = new Segment(first, c);
        edgeBC = new Segment(b, c);
    }

    @Override
    public boolean contains(double x, double y)
    {
        return outline.contains(x, y);
    }

    @Override
    public boolean onEdge(double x, double y)
    {
        // A hit exactly on vertex second or third counts as off the edge, even though both lie on
        // edge BC; vertex first has no such exclusion.
        if(x == second.getX() && y == second.getY()) return false;
        if(x == third.getX() && y == third.getY()) return false;

        if(nearEdge(x, y, edgeBC, second, third))
        {
            return true;
        }

        if(nearEdge(x, y, edgeAB, first, second))
        {
            return true;
        }

        if(nearEdge(x, y, edgeAC, first, third))
        {
            return true;
        }

        return false;
    }

    /**
     * True when the point lies inside the edge's bounding box and within length/1000 of the
     * segment, so a side 500 long allows 0.5. Horizontal and vertical edges always return false
     * here.
     */
    private boolean nearEdge(double x, double y, Segment edge, FloatPoint start, FloatPoint end)
    {
        if(!edge.isVertical() && !edge.isHorizontal() && withinBounds(x, y, start, end))
        {
            double tolerance = PointMath.distance(start, end) / TOLERANCE_SCALE;
            if(edge.distanceTo(new FloatPoint((float)x, (float)y)) <= tolerance)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Inclusive range test on both axes that works whichever endpoint is larger.
     */
    private boolean withinBounds(double x, double y, FloatPoint start, FloatPoint end)
    {
        return (start.getX() <= x && x <= end.getX() || end.getX() <= x && x <= start.getX())
            && (start.getY() <= y && y <= end.getY() || end.getY() <= y && y <= start.getY());
    }
}
