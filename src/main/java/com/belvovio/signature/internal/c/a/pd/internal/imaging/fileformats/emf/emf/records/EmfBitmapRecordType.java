/*
 * Abstract layer that only forwards an existing EmfRecord or an int to EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public abstract class EmfBitmapRecordType extends EmfRecord
{
    protected EmfBitmapRecordType(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    protected EmfBitmapRecordType(int recordType)
    {
        super(recordType);
    }
}
