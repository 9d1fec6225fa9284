/*
 * Describes a shape record with filled and stroked flags, a kind byte and an array of points.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;

public final class ShapeContext extends PdfVisitor
{
    public ShapeContext(final PdfObjectBase pdfObject)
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

    // flag bit 11
    public boolean isStroked()
    {
        return isFlagSet(11);
    }

    public void setStroked(boolean value)
    {
        // Fill and stroke use separate bits, so a shape can be filled, stroked, both or neither.
        setFlag(11, value);
    }

    public byte getKind()
    {
        return getFlagsByte();
    }

    public void setKind(byte value)
    {
        setFlagsByte(value);
    }

    private PointF2[] points;

    public PointF2[] getPoints()
    {
        return points;
    }

    public void setPoints(PointF2[] value)
    {
        // Keeps the caller's array itself, and null is accepted.
        points = value;
    }
}
