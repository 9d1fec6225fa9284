/*
 * Abstract base for state records that only forwards either an existing EmfRecord or a type code
 * to EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public abstract class EmfStateRecordType extends EmfRecord {
    protected EmfStateRecordType(EmfRecord baseRecord)
    {
        super(baseRecord);
    }

    protected EmfStateRecordType(int recordType)
    {
        super(recordType);
    }
}
