/*
 * Abstract base grouping object-creation records. Subclasses can start from an existing EmfRecord
 * or from a bare int type code handed straight to EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public abstract class EmfObjectCreationRecordType extends EmfRecord
{
    protected EmfObjectCreationRecordType(EmfRecord baseRecord) { super(baseRecord); }

    protected EmfObjectCreationRecordType(int type) { super(type); }
}
