/*
 * Keeps the private data bytes and derives the comment identifier from them: getCommentIdentifier
 * decodes the first four bytes through BitConverter.toInt32, while setCommentIdentifier always
 * throws NotSupportedException, so the identifier changes only by replacing the byte array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.BitConverter;

public final class EmfComment extends EmfCommentRecordType
{
    private byte[] privateData;

    public EmfComment(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    public byte[] getPrivateData() {
        return privateData;
    }

    public void setPrivateData(byte[] value) {
        privateData = value;
    }

    @Override
    public int getCommentIdentifier() {
        return BitConverter.toInt32(this.privateData,  0);
    }

    @Override
    public void setCommentIdentifier(int commentIdentifier) {
        throw new NotSupportedException();
    }
}
