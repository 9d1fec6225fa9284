/*
 * State record holding one int arcDirection, made from an existing EmfRecord or by passing the
 * fixed value 57 to its parent; the setter accepts any int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetArcDirection extends EmfStateRecordType
{
    private int arcDirection;

    public EmfSetArcDirection(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfSetArcDirection()
    {
        super(57);
    }

    public int getArcDirection()
    {
        return arcDirection;
    }

    public void setArcDirection(final int value)
    {
        this.arcDirection = value;
    }
}
