/*
 * Describes a poly-curve record with a filled flag, a kind byte, a float width, an integer count
 * and an array of points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;

public final class PolyCurveObject extends PdfVisitor
{
    public PolyCurveObject(final PdfObjectBase pdfObject)
    {
        super(pdfObject);
    }

    // flag bit 14
    public boolean isFilled()
    {
        return isFlagSet(14);
    }

    public void setFilled(boolean value)
    {
        setFlag(14, value);
    }

    public byte getKind()
    {
        return getFlagsByte();
    }

    public void setKind(byte value)
    {
        setFlagsByte(value);
    }

    private float width;

    public float getWidth()
    {
        return width;
    }

    public void setWidth(float value)
    {
        width = value;
    }

    /**
     * count is kept apart from points and is not checked against the array length, so the two can
     * differ.
     */
    private int count;

    public int getCount()
    {
        return count;
    }

    public void setCount(int value)
    {
        count = value;
    }

    private PointF2[] points;

    public PointF2[] getPoints()
    {
        return points;
    }

    public void setPoints(PointF2[] value)
    {
        // Stored by reference, and null is accepted.
        points = value;
    }
}
