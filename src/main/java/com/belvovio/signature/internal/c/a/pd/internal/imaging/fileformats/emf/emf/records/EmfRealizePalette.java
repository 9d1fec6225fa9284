/*
 * Record with no fields of its own, built only by copying an existing EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfRealizePalette extends EmfStateRecordType
{
    public EmfRealizePalette(EmfRecord baseObj)
    {
        super(baseObj);
    }
}
