/*
 * Public comment record adding no fields; it only wraps an existing EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfCommentEndGroup extends EmfCommentPublicRecordType
{
    public EmfCommentEndGroup(EmfRecord emfRecord)
    {
        super(emfRecord);
    }
}
