/*
 * Record pairing a brush handle number with a BrushObject, adding both to the text, equality and
 * hash of its ShapeRecord2 parent. The setters are independent and do no checks, so either field
 * may be left at zero or null.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.core.imaging.engine.ms.System.ObjectUtils;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.BrushObject;

public class CreateBrushRecord extends ShapeRecord2
{
    private long ihBrush;
    private BrushObject logBrush;
    
    public CreateBrushRecord(final RecordHeader header) {
        super(header);
    }
    
    public final long getIhBrush() {
        return this.ihBrush;
    }
    
    public final void setIhBrush(final long ihBrush) {
        this.ihBrush = ihBrush;
    }
    
    public final BrushObject getLogBrush() {
        return this.logBrush;
    }
    
    public final void setLogBrush(final BrushObject logBrush) {
        this.logBrush = logBrush;
    }
    
    @Override
    public String toString() {
        return StringHelper.format("{0}, IhBrush: {1}, LogBrush: {2}", new Object[] { super.toString(), this.ihBrush, this.logBrush });
    }
    
    protected final boolean equalsFields(final CreateBrushRecord createBrushRecord) {
        // Short-circuits in order: parent fields, then the handle, then the brush object. The
        // brush objects are compared through ObjectUtils.safeEquals.
        return super.equalsFields(createBrushRecord) && this.ihBrush == createBrushRecord.ihBrush && ObjectUtils.safeEquals(this.logBrush, createBrushRecord.logBrush);
    }
    
    @Override
    public boolean equals(final Object o) {
        return !ObjectUtils.referenceEquals(null, o) && (ObjectUtils.referenceEquals(this, o) || (ObjectUtils.getType(o) == ObjectUtils.getType(this) && this.equalsFields((CreateBrushRecord)o)));
    }
    
    @Override
    public int hashCode() {
        // The handle contributes only its low 32 bits, so handles that differ only above bit 31
        // share a hash while equals still tells them apart.
        return (super.hashCode() * 397 ^ (int)this.ihBrush) * 397 ^ ((this.logBrush != null) ? this.logBrush.hashCode() : 0);
    }
}
