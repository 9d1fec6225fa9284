/*
 * Record pairing a palette handle number with a MagicHeader palette on top of its ShapeRecord2
 * parent. It overrides equality and hashing but not toString, so its text comes from the parent.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.bitmap3.MagicHeader;
import com.belvovio.signature.internal.core.imaging.engine.ms.System.ObjectUtils;

public class PaletteRecord extends ShapeRecord2
{
    private long handle;
    private MagicHeader palette;
    
    public PaletteRecord(final RecordHeader header) {
        super(header);
    }
    
    public final long getHandle() {
        return this.handle;
    }
    
    public final void setHandle(final long handle) {
        this.handle = handle;
    }
    
    public final MagicHeader getPalette() {
        return this.palette;
    }
    
    public final void setPalette(final MagicHeader palette) {
        this.palette = palette;
    }
    
    protected final boolean equalsFields(final PaletteRecord paletteRecord) {
        // Checks parent fields, then the handle, then the palette through ObjectUtils.safeEquals,
        // stopping at the first mismatch.
        return super.equalsFields(paletteRecord) && this.handle == paletteRecord.handle && ObjectUtils.safeEquals(this.palette, paletteRecord.palette);
    }
    
    @Override
    public boolean equals(final Object o) {
        return !ObjectUtils.referenceEquals(null, o) && (ObjectUtils.referenceEquals(this, o) || (ObjectUtils.getType(o) == ObjectUtils.getType(this) && this.equalsFields((PaletteRecord)o)));
    }
    
    @Override
    public int hashCode() {
        // The handle adds its low 32 bits, and a null palette adds 0.
        return (super.hashCode() * 397 ^ (int)this.handle) * 397 ^ ((this.palette != null) ? this.palette.hashCode() : 0);
    }
}
