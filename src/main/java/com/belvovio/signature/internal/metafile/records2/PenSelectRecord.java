/*
 * ObjectBase record pairing a PenRecord with an integer mode, each read and replaced through its
 * own accessor pair.
 */
package com.belvovio.signature.internal.metafile.records2;

public class PenSelectRecord extends ObjectBase
{
    private PenRecord pen;
    private int mode;

    public final PenRecord getPen()
    {
        return this.pen;
    }

    public final void setPen(PenRecord value)
    {
        this.pen = value;
    }

    public final int getMode()
    {
        return this.mode;
    }

    public final void setMode(int value)
    {
        this.mode = value;
    }
}
