/*
 * Hit-tests a triangle split into an inner triangle at vertex p and a band of strips reaching to
 * the opposite side qr. The cut points a and b lie between p and q and between p and r, at
 * fractions taken from s. The band between segment ab and side qr is handed to TriangleStrips
 * together with the two colors.
 */
package com.belvovio.signature.internal.c.a.i.internal.hittest;

import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;

public class TriangleRegion extends Region2
{
    private GraphicsPath2 path;

    public TriangleStrips strips;

    public TriangleRegion(FloatPoint p, FloatPoint q, FloatPoint r, Color2 sq, Color2 sr, FloatPoint s)
    {
        // s.getX() gives the fraction used for x and s.getY() the fraction used for y, each
        // clamped to 0..1 by lerp.
        FloatPoint a = interpolate(p, q, s);
        FloatPoint b = interpolate(p, r, s);
        path = new GraphicsPath2();
        path.addLine(p, a);
        path.addLine(a, b);
        path.addLine(b, p);
        strips = new TriangleStrips(a, b, q, r, sq, sr);
    }

    @Override
    public boolean contains(double x, double y)
    {
        return path.contains(x, y) || strips.contains(x, y);
    }

    @Override
    public boolean onEdge(double x, double y)
    {
        // Always false: this region reports no edge hits.
        return false;
    }

    /**
     * Tests only the inner triangle at p and ignores the strip band.
     */
    public boolean containsInner(double x, double y)
    {
        return path.contains(x, y);
    }

    private FloatPoint interpolate(FloatPoint start, FloatPoint end, FloatPoint s)
    {
        FloatPoint point = new FloatPoint();
        point.setX(lerp(start.getX(), end.getX(), s.getX()));
        point.setY(lerp(start.getY(), end.getY(), s.getY()));

        return point;
    }

    /**
     * For start 10, end 0 and t 0.25 the result is 10 - 0.25*10 = 7.5; t 1.5 acts as 1 and gives
     * 0.
     */
    private float lerp(float start, float end, float t)
    {
        t = Math.max(0, Math.min(t, 1));

        if (start > end)
        {
            return start - t * (start - end);
        }
        else
        {
            return start + t * (end - start);
        }
    }
}
