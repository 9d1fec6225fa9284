/*
 * Record naming one object handle, ihObject, on top of the header fields; it adds the handle to
 * the header's text, equality and hash.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.core.imaging.engine.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.StringHelper;

public class DeleteObjectRecord extends RecordHeader
{
    private long ihObject;
    
    public DeleteObjectRecord(final RecordHeader header) {
        super(header);
    }
    
    public final long getIhObject() {
        return this.ihObject;
    }
    
    public final void setIhObject(final long ihObject) {
        this.ihObject = ihObject;
    }
    
    @Override
    public String toString() {
        // The {1:X4} slot asks StringHelper.format for the handle in its X4 form, while every
        // other field in these records uses a plain slot.
        return StringHelper.format("{0}, IhObject: {1:X4}", new Object[] { super.toString(), this.ihObject });
    }
    
    protected final boolean equalsFields(final DeleteObjectRecord deleteObjectRecord) {
        return super.equalsFields(deleteObjectRecord) && this.ihObject == deleteObjectRecord.ihObject;
    }
    
    @Override
    public boolean equals(final Object o) {
        return !ObjectUtils.referenceEquals(null, o) && (ObjectUtils.referenceEquals(this, o) || (ObjectUtils.getType(o) == ObjectUtils.getType(this) && this.equalsFields((DeleteObjectRecord)o)));
    }
    
    @Override
    public int hashCode() {
        // With a zero handle the result is just super.hashCode() * 397.
        return super.hashCode() * 397 ^ (int)this.ihObject;
    }
}
