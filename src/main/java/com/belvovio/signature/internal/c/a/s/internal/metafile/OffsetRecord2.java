/*
 * Record adding one IntSize2 offset to the header fields it copies, with the offset part of its
 * text, equality and hash.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.StringHelper;

public class OffsetRecord2 extends RecordHeader
{
    private IntSize2 offset;
    
    public OffsetRecord2(final RecordHeader header) {
        // ContainerRecord also holds an IntSize2, but this offset is not created here and stays
        // null until setOffset is called.
        super(header);
    }
    
    public final IntSize2 getOffset() {
        return this.offset;
    }
    
    public final void setOffset(final IntSize2 offset) {
        this.offset = offset;
    }
    
    @Override
    public String toString() {
        return StringHelper.format("{0}, Offset: {1}", new Object[] { super.toString(), this.getOffset() });
    }
    
    protected final boolean equalsFields(final OffsetRecord2 offsetRecord2) {
        return super.equalsFields(offsetRecord2) && ObjectUtils.safeEquals(this.offset, offsetRecord2.offset);
    }
    
    @Override
    public boolean equals(final Object o) {
        // Returns true only for a non-null argument that is either the same reference, or of the
        // same type as reported by ObjectUtils.getType with matching fields. A subclass instance
        // equals an OffsetRecord2 only if getType reports the same type for both.
        return !ObjectUtils.referenceEquals(null, o) && (ObjectUtils.referenceEquals(this, o) || (ObjectUtils.getType(o) == ObjectUtils.getType(this) && this.equalsFields((OffsetRecord2)o)));
    }
    
    @Override
    public int hashCode() {
        return super.hashCode() * 397 ^ ((this.offset != null) ? this.offset.hashCode() : 0);
    }
}
