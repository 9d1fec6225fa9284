/*
 * State record storing one int backgroundMode, made from an existing EmfRecord or by passing the
 * fixed value 18 to its parent; values go in and out unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetBkMode extends EmfStateRecordType
{
    private int backgroundMode;

    public EmfSetBkMode(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfSetBkMode()
    {
        super(18);
    }

    public int getBackgroundMode()
    {
        return backgroundMode;
    }

    public void setBackgroundMode(final int value)
    {
        this.backgroundMode = value;
    }
}
