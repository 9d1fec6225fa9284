/*
 * State record holding a savedDc int, made from an existing EmfRecord or by passing the fixed
 * value 34 to its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfRestoreDc extends EmfStateRecordType
{
    /**
     * Starts at -1, not 0, under both constructors until setSavedDc runs.
     */
    private int savedDc = -1;

    public EmfRestoreDc(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfRestoreDc()
    {
        super(34);
    }

    public int getSavedDc()
    {
        return savedDc;
    }

    public void setSavedDc(final int value)
    {
        this.savedDc = value;
    }
}
