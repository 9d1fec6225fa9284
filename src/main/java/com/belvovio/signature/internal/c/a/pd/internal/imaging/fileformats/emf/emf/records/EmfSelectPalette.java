/*
 * Object-manipulation record with one int field, ihPal, starting at 0; it can only be built by
 * copying an existing EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSelectPalette extends EmfObjectManipulationRecordType
{
    private int ihPal;

    public EmfSelectPalette(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public int getIhPal()
    {
        return ihPal;
    }

    public void setIhPal(final int value)
    {
        this.ihPal = value;
    }
}
