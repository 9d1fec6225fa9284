/*
 * Abstract public comment layer that keeps the comment identifier in a field, replacing the
 * throwing accessors of EmfCommentRecordType, and adds a long public comment identifier; both
 * start at zero and are stored unchecked.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public abstract class EmfCommentPublicRecordType extends EmfCommentRecordType
{
    private int commentIdentifier;
    private long publicCommentIdentifier;

    protected EmfCommentPublicRecordType(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    protected EmfCommentPublicRecordType(int recordType)
    {
        super(recordType);
    }

    @Override
    public int getCommentIdentifier()
    {
        return commentIdentifier;
    }

    @Override
    public void setCommentIdentifier(int value)
    {
        commentIdentifier = value;
    }

    public long getPublicCommentIdentifier()
    {
        return publicCommentIdentifier;
    }

    public void setPublicCommentIdentifier(long value)
    {
        publicCommentIdentifier = value;
    }
}
