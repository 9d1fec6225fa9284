/*
 * Clipping record holding one int regionMode, made from an existing EmfRecord or by passing the
 * fixed value 67 to its parent; regionMode starts at 0 and is stored unchecked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSelectClipPath extends EmfClippingRecordType
{
    private int regionMode;

    public EmfSelectClipPath(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfSelectClipPath()
    {
        super(67);
    }

    public int getRegionMode()
    {
        return regionMode;
    }

    public void setRegionMode(final int value)
    {
        this.regionMode = value;
    }
}
