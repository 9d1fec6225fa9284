/*
 * Record that holds an IntSize2 named brush, an ArgbColor named pen and a flags number on top of
 * its ShapeBase parent, with all three used in equality and hashing. The setters do no checks, and
 * there is no toString override, so text comes from the parent.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.ObjectUtils;

public class PenBrushRecord extends ShapeBase
{
    private IntSize2 brush;
    private ArgbColor pen;
    private long flags;
    
    public PenBrushRecord(final RecordHeader header) {
        super(header);
    }
    
    public final IntSize2 getBrush() {
        return this.brush;
    }
    
    public final void setBrush(final IntSize2 brush) {
        this.brush = brush;
    }
    
    public final ArgbColor getPen() {
        return this.pen;
    }
    
    public final void setPen(final ArgbColor pen) {
        this.pen = pen;
    }
    
    public final long getFlags() {
        return this.flags;
    }
    
    public final void setFlags(final long flags) {
        this.flags = flags;
    }
    
    protected final boolean equalsFields(final PenBrushRecord penBrushRecord) {
        // After the parent's fields, compares brush and pen through ObjectUtils.safeEquals and
        // then the flags by value, stopping at the first mismatch.
        return super.equalsFields(penBrushRecord) && ObjectUtils.safeEquals(this.brush, penBrushRecord.brush) && ObjectUtils.safeEquals(this.pen, penBrushRecord.pen) && this.flags == penBrushRecord.flags;
    }
    
    @Override
    public boolean equals(final Object o) {
        return !ObjectUtils.referenceEquals(null, o) && (ObjectUtils.referenceEquals(this, o) || (ObjectUtils.getType(o) == ObjectUtils.getType(this) && this.equalsFields((PenBrushRecord)o)));
    }
    
    @Override
    public int hashCode() {
        // Fields fold in the same order as equalsFields checks them, and flags adds only its low
        // 32 bits.
        return ((super.hashCode() * 397 ^ ((this.brush != null) ? this.brush.hashCode() : 0)) * 397 ^ ((this.pen != null) ? this.pen.hashCode() : 0)) * 397 ^ (int)this.flags;
    }
}
