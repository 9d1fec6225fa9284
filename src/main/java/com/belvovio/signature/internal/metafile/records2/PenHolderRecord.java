/*
 * ObjectBase record holding a PenRecord with an integer index. The index has a setter only.
 */
package com.belvovio.signature.internal.metafile.records2;

public class PenHolderRecord extends ObjectBase
{
    private PenRecord pen;
    private int index;

    public final PenRecord getPen()
    {
        return this.pen;
    }

    public final void setPen(PenRecord value)
    {
        this.pen = value;
    }

    public final void setIndex(int value)
    {
        this.index = value;
    }
}
