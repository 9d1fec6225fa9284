/*
 * State record with no fields of its own, made from an existing record or by passing the fixed
 * value 33 to its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSaveDc extends EmfStateRecordType
{
    public EmfSaveDc(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfSaveDc()
    {
        super(33);
    }
}
