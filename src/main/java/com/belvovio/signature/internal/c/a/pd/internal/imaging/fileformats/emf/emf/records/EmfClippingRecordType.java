/*
 * Abstract layer that adds nothing and only forwards an existing EmfRecord or an int to EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public abstract class EmfClippingRecordType extends EmfRecord
{
    protected EmfClippingRecordType(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    protected EmfClippingRecordType(int recordType)
    {
        super(recordType);
    }
}
