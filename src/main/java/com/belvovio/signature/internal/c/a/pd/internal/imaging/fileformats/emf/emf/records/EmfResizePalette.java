/*
 * Object-manipulation record carrying one int value, ihPal, which starts at 0; it is built only by
 * copying an existing EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfResizePalette extends EmfObjectManipulationRecordType
{
    private int ihPal;

    public EmfResizePalette(EmfRecord baseObj)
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
