/*
 * Covers a quadrilateral running from a base segment to a top segment with a fan of thin
 * triangles, about one per unit of base length, so that a point can be matched to the narrow strip
 * it falls in. The constructor records the corners and colors, then buildStrips fills the list.
 * findStrip searches that list and falls back to the nearest strip when the point is in none.
 * contains tests the whole quadrilateral outline, not the individual strips.
 */
package com.belvovio.signature.internal.c.a.i.internal.hittest;

import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.engine.drawing.core.internal.geometry.PointMath;
import com.belvovio.signature.internal.engine.drawing.core.internal.geometry.Segment;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class TriangleStrips
{
    public List<Strip> strips = new ArrayList<Strip>();

    public FloatPoint baseStart;
    public FloatPoint baseEnd;
    public FloatPoint topStart;
    public FloatPoint topEnd;
    public Color2 startSide;
    public Color2 endSide;
    public Segment topLine;

    private GraphicsPath2 outline;

    public TriangleStrips(FloatPoint start, FloatPoint end, FloatPoint topStart, FloatPoint topEnd, Color2 startSide, Color2 endSide)
    {
        outline = new GraphicsPath2();
        outline.addLine(start, topStart);
        outline.addLine(topStart, topEnd);
        outline.addLine(topEnd, end);
        outline.addLine(end, start);

        baseStart = start;
        baseEnd = end;
        this.topStart = topStart;
        this.topEnd = topEnd;
        this.startSide = startSide;
        this.endSide = endSide;

        topLine = new Segment(topStart, topEnd);

        buildStrips();
    }

    /**
     * Scans from the last strip to the first, so where strips overlap the later one wins. If no
     * strip contains the point, the strip with the smallest distance to its edgeAB or edgeAC is
     * returned, and ties keep the earlier strip. The result is null only when the list is empty.
     */
    public Strip findStrip(FloatPoint point)
    {
        ListIterator<Strip> iter = strips.listIterator(strips.size());
        while(iter.hasPrevious())
        {
            Strip strip = iter.previous();
            if(strip.contains(point.getX(), point.getY()))
            {
                return strip;
            }
        }

        Strip best = null;
        float bestDistance = 0;
        for(Strip strip : strips)
        {
            float dA = Math.min(strip.edgeAB.distanceTo(point), strip.edgeAC.distanceTo(point));
            if (best == null || dA < bestDistance)
            {
                best = strip;
                bestDistance = dA;
            }
        }

        return best;
    }

    private void buildStrips()
    {
        double height = PointMath.distance(baseStart, baseEnd);
        // A base of length 1 or less gets a single strip from its midpoint to both top corners.
        if (height <= 1)
        {
            FloatPoint midpoint = PointMath.midpoint(baseStart, baseEnd);
            strips.add(new Strip(midpoint, topStart, topEnd, startSide, endSide));
        }
        else
        {
            // Ratio of top length to base length, so the top point advances slope units for each
            // unit on the base and both reach their ends in the same number of steps; for a base
            // of 4 and a top of 8, slope is 2.
            float slope = (float)PointMath.distance(topStart, topEnd) / (float)PointMath.distance(baseStart, baseEnd);

            float resolution = 1F;
            // One step per whole unit of base length plus one, so a base of 4.6 gives 5 steps.
            int steps = (int)(1 + resolution * (float)PointMath.distance(baseStart, baseEnd));

            FloatPoint px = baseStart.copy();
            FloatPoint ps = topStart.copy();
            Segment baseLine = new Segment(baseStart, baseEnd);
            Segment topLine = new Segment(topStart, topEnd);
            for(int i = 0; i < steps; i++)
            {
                FloatPoint qx = PointMath.pointAlong(baseLine, px, baseEnd, resolution);
                FloatPoint qs = PointMath.pointAlong(topLine, ps, topEnd, slope * resolution);
                // Each strip joins the current base point to the current and next top points; qx
                // only becomes px for the following step.
                Strip strip = new Strip(px, ps, qs, startSide, endSide);
                strips.add(strip);
                px = qx;
                ps = qs;
            }
        }
    }

    public boolean contains(double x, double y)
    {
        return outline.contains(x, y);
    }
}
