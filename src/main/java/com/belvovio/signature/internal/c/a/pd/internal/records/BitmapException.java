/*
 * Holds a record's bounds and extent rectangles and a count on top of the wrapped PDF object, and
 * gives a low-byte view of its direction value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;

public final class BitmapException extends PdfFlaggedObject
{
    private int count;

    public BitmapException(final PdfObjectBase pdfObject)
    {
        super(pdfObject);
    }

    public int getLowByte()
    {
        // Keeps only the low eight bits, so a direction of 0x1234 yields 0x34 (52).
        return getDirection() & 255;
    }

    private RectangleF2 bounds = new RectangleF2();

    public RectangleF2 getBounds()
    {
        return bounds.Clone();
    }

    public void setBounds(RectangleF2 rect)
    {
        // Stores what Clone returns rather than the caller's reference, and a null rect throws
        // NullPointerException.
        bounds = rect.Clone();
    }

    private RectangleF2 extent = new RectangleF2();

    public RectangleF2 getExtent()
    {
        return extent.Clone();
    }

    public void setExtent(RectangleF2 rect)
    {
        extent = rect.Clone();
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int value)
    {
        count = value;
    }
}
