/*
 * Shape record holding an array of PointF2 points and a count that is set on its own. setPoints
 * leaves count unchanged, so callers keep the two in step.
 */
package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.c.a.a.g.imaging.PointF2;

public final class PolylineRecord extends ShapeRecord
{
    private int count;
    private PointF2[] points;

    public final int getCount()
    {
        return this.count;
    }

    public final void setCount(int value)
    {
        this.count = value;
    }

    public final PointF2[] getPoints()
    {
        return this.points;
    }

    public final void setPoints(PointF2[] value)
    {
        this.points = value;
    }
}
