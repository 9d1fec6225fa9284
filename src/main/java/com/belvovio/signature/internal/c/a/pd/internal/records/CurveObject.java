/*
 * Describes a curve record: its kind byte, fill and stroke flags held in the inherited flag
 * storage, a float width and an array of points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;

public final class CurveObject extends PdfVisitor
{
    private float width;

    public CurveObject(final PdfObjectBase pdfObject)
    {
        super(pdfObject);
    }

    public byte getKind()
    {
        return getFlagsByte();
    }

    public void setKind(byte value)
    {
        setFlagsByte(value);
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

    // flag bit 11
    public boolean isStroked()
    {
        return isFlagSet(11);
    }

    public void setStroked(boolean value)
    {
        setFlag(11, value);
    }

    public float getWidth()
    {
        return width;
    }

    public void setWidth(float value)
    {
        width = value;
    }

    private PointF2[] points;

    public PointF2[] getPoints()
    {
        // Returns the stored array itself, so changes the caller makes are seen by this record; it
        // is null until setPoints is called.
        return points;
    }

    public void setPoints(PointF2[] value)
    {
        points = value;
    }
}
