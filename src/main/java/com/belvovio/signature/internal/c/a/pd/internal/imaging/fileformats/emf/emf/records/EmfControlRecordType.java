/*
 * Abstract layer with public constructors that only forwards an existing EmfRecord or an int to
 * EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public abstract class EmfControlRecordType extends EmfRecord
{
    public EmfControlRecordType(EmfRecord emfRecord) {
        super(emfRecord);
    }

    public EmfControlRecordType(int recordType) {
        super(recordType);
    }
}
