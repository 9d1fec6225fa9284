/*
 * Drawable holding an array of PointD2 segments and a byte array; both are stored and returned by
 * reference, with no check on their lengths.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.geometry3.PointD2;

public class Picture2 extends Drawable
{
    private PointD2[] segments;
    private byte[] data;

    public final PointD2[] getSegments()
    {
        return this.segments;
    }

    public final void setSegments(PointD2[] value)
    {
        this.segments = value;
    }

    public final byte[] getData()
    {
        return this.data;
    }

    public final void setData(byte[] value)
    {
        this.data = value;
    }
}
