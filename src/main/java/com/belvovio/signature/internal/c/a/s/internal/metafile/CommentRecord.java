/*
 * Holds one comment record: an identifier, two lengths and a raw byte array that setData splits
 * into a decoded text prefix and a copied payload. The lengths must be set before setData, because
 * setData reads them to check and slice the array. Changing a length afterwards leaves text and
 * decodedData as they were. Equality and hashing cover every field, including both derived ones.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.BlockCopy;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.StringHelper;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;

public class CommentRecord extends AbstractRecord
{
    private long commentIdentifier;
    private long textLength;
    private long dataLength;
    private byte[] data;
    private String text;
    private byte[] decodedData;
    
    public CommentRecord(final RecordHeader header) {
        super(header);
    }
    
    public final long getCommentIdentifier() {
        return this.commentIdentifier;
    }
    
    public final void setCommentIdentifier(final long commentIdentifier) {
        this.commentIdentifier = commentIdentifier;
    }
    
    public final long getTextLength() {
        return this.textLength;
    }
    
    public final void setTextLength(final long textLength) {
        this.textLength = textLength;
    }
    
    public final long getDataLength() {
        return this.dataLength;
    }
    
    public final void setDataLength(final long dataLength) {
        this.dataLength = dataLength;
    }
    
    public final byte[] getData() {
        return this.data;
    }
    
    public final void setData(final byte[] data) {
        // Rejects negative lengths and any split that runs past the array. With textLength 4,
        // dataLength 6 and a 12-byte array the check passes; dataLength 9 fails, since 4 + 9 = 13
        // exceeds 12. A null array throws a NullPointerException here, before any field is
        // touched.
        if (this.textLength < 0 || this.dataLength < 0 || this.textLength + this.dataLength > data.length) {
            throw new IllegalArgumentException("Comment text and data lengths exceed the record data.");
        }
        this.data = data;
        // The leading textLength bytes hold the text, the following dataLength bytes the payload.
        this.text = Encoding2.getInstance().getString(this.data, 0, (int)this.textLength);
        // The payload is copied into its own array. In the example above, bytes 4 through 9 land
        // in decodedData, and the last two bytes stay only in data.
        final byte[] decodedData = new byte[(int)this.dataLength];
        BlockCopy.copy(SystemArray.wrap(this.data), (int)this.textLength, SystemArray.wrap(decodedData), 0, (int)this.dataLength);
        this.decodedData = decodedData;
    }
    
    protected final boolean equalsFields(final CommentRecord commentRecord) {
        return super.equalsFields(commentRecord) && this.commentIdentifier == commentRecord.commentIdentifier && this.textLength == commentRecord.textLength && this.dataLength == commentRecord.dataLength && DocumentUtils.byteArraysEqual(this.data, commentRecord.data) && StringHelper.equals(this.text, commentRecord.text) && DocumentUtils.byteArraysEqual(this.decodedData, commentRecord.decodedData);
    }
    
    @Override
    public boolean equals(final Object o) {
        return !ObjectUtils.referenceEquals(null, o) && (ObjectUtils.referenceEquals(this, o) || (ObjectUtils.getType(o) == ObjectUtils.getType(this) && this.equalsFields((CommentRecord)o)));
    }
    
    @Override
    public int hashCode() {
        // Each step multiplies the running hash by 397 and then XORs in the next field, because *
        // binds tighter than ^. Long fields add only their low 32 bits.
        return (((((super.hashCode() * 397 ^ (int)this.commentIdentifier) * 397 ^ (int)this.textLength) * 397 ^ (int)this.dataLength) * 397 ^ ((this.data != null) ? SystemArray.wrap(this.data).hashCode() : 0)) * 397 ^ ((this.text != null) ? this.text.hashCode() : 0)) * 397 ^ ((this.decodedData != null) ? SystemArray.wrap(this.decodedData).hashCode() : 0);
    }
}
