/*
 * State record holding one int colour value, argb32Color, made from an existing EmfRecord or by
 * passing the fixed value 25 to its parent; it starts at 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetBkColor extends EmfStateRecordType
{
    private int argb32Color;

    public EmfSetBkColor(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfSetBkColor()
    {
        super(25);
    }

    public int getArgb32Color()
    {
        return argb32Color;
    }

    public void setArgb32Color(final int value)
    {
        this.argb32Color = value;
    }
}
