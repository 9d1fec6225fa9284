/*
 * Keeps the comment identifier in its own field, overriding the base accessors that otherwise
 * throw, and stores an array of EmfPlusRecord objects by reference; the only constructor wraps an
 * existing EmfRecord.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;

public final class EmfCommentEmfPlus extends EmfCommentRecordType
{
	private int commentIdentifier;
    private EmfPlusRecord[] emfPlusRecords;

    public EmfCommentEmfPlus(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    @Override
    public int getCommentIdentifier() {
        return commentIdentifier;
    }

    @Override
    public void setCommentIdentifier(int value) {
        commentIdentifier = value;
    }

    public EmfPlusRecord[] getEmfPlusRecords() {
        return emfPlusRecords;
    }

    public void setEmfPlusRecords(EmfPlusRecord[] value) {
        emfPlusRecords = value;
    }
}
