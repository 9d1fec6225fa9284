/*
 * Describes a gradient-like record with a reversed flag, a kind byte, an integer mode, start and
 * end rectangles and a step count. Its constructor presets the record type after the base
 * constructor has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;

public final class PdfGradientObject extends PdfVisitor
{
    public PdfGradientObject(final PdfObjectBase pdfObject)
    {
        super(pdfObject);

        // default record type 0x401A
        setRecordType((short)16410);
    }

    // flag bit 14
    public boolean isReversed()
    {
        return isFlagSet(14);
    }

    public void setReversed(boolean value)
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

    private int mode;

    public int getMode()
    {
        return mode;
    }

    public void setMode(int value)
    {
        mode = value;
    }

    private final RectangleF2 start = new RectangleF2();

    public RectangleF2 getStart()
    {
        return start;
    }

    public void setStart(RectangleF2 value)
    {
        // start and end are final and filled in place by CloneTo, so getStart and getEnd always
        // return the same objects; a null value throws NullPointerException.
        value.CloneTo(start);
    }

    private final RectangleF2 end = new RectangleF2();

    public RectangleF2 getEnd()
    {
        return end;
    }

    public void setEnd(RectangleF2 value)
    {
        value.CloneTo(end);
    }

    private int steps;

    public int getSteps()
    {
        return steps;
    }

    public void setSteps(int value)
    {
        steps = value;
    }
}
