/*
 * ObjectBase record holding a float array and a separate count. setPoints does not update count,
 * so callers set both themselves.
 */
package com.belvovio.signature.internal.metafile.records2;

public class PointsRecord extends ObjectBase
{
    private float[] points;
    private int count;

    public final float[] getPoints()
    {
        return this.points;
    }

    public final void setPoints(float[] value)
    {
        this.points = value;
    }

    public final int getCount()
    {
        return this.count;
    }

    public final void setCount(int value)
    {
        this.count = value;
    }
}
