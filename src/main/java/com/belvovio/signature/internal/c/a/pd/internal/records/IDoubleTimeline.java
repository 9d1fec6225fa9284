/*
 * Describes a record with a kind byte, a closed flag and one rectangle that lives as long as the
 * object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;

public final class IDoubleTimeline extends PdfVisitor
{
    public IDoubleTimeline(final PdfObjectBase pdfObject)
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
    public boolean isClosed()
    {
        return isFlagSet(14);
    }

    public void setClosed(boolean value)
    {
        setFlag(14, value);
    }

    private final RectangleF2 rect = new RectangleF2();

    public RectangleF2 getRect()
    {
        return rect;
    }

    public void setRect(RectangleF2 value)
    {
        // Copies into the existing rect instead of replacing it, so references handed out by
        // getRect stay current; a null value throws NullPointerException.
        value.CloneTo(rect);
    }
}
