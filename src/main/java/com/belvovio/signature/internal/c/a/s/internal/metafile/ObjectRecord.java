/*
 * Holds a Rectangle2 pen, a long origin pair, integer mode and flags, and a SegmentList font on
 * top of ShapeBase. All six fields are plain stored values with no validation. equals checks them
 * in declaration order after the base fields. hashCode folds them in that same order, so equal
 * records always produce equal hashes.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class ObjectRecord extends ShapeBase {
    
    private com.belvovio.signature.internal.bitmap3.Rectangle2 pen;
    
    private long originX;
    
    private long originY;
    
    private int mode;
    
    private int flags;
    
    private com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList font;
    
    public ObjectRecord(RecordHeader parent) {
        super(parent);
    }
    
    public final com.belvovio.signature.internal.bitmap3.Rectangle2 getPen() {
        return pen;
    }
    
    public final void setPen(com.belvovio.signature.internal.bitmap3.Rectangle2 value) {
        pen = value;
    }
    
    public final long getOriginX() {
        return originX;
    }
    
    public final void setOriginX(long value) {
        originX = value;
    }
    
    public final long getOriginY() {
        return originY;
    }
    
    public final void setOriginY(long value) {
        originY = value;
    }
    
    public final int getMode() {
        return mode;
    }
    
    public final void setMode(int value) {
        mode = value;
    }
    
    public final int getFlags() {
        return flags;
    }
    
    public final void setFlags(int value) {
        flags = value;
    }
    
    public final com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList getFont() {
        return font;
    }
    
    public final void setFont(com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList value) {
        font = value;
    }
    
    /**
     * Object fields go through ObjectUtils.safeEquals and primitives through ==. Because of the &&
     * chain, a pen mismatch stops the comparison before the origin, mode, flags or font are
     * examined.
     */
    protected final boolean equalsFields(ObjectRecord obj) {
        return super.equalsFields(obj)
               && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(pen, obj.pen)
               && originX == obj.originX
               && originY == obj.originY
               && mode == obj.mode
               && flags == obj.flags
               && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(font, obj.font);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((ObjectRecord) obj);
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 397 ^ ((pen != null) ? pen.hashCode() : 0);
        // The origins are narrowed to their low 32 bits for hashing, while equality compares the
        // full longs.
        hash = hash * 397 ^ ((int) originX);
        hash = hash * 397 ^ ((int) originY);
        // Mode and flags are already ints, so they are XORed in without a cast. For example, a
        // running hash of 1 with mode 4 becomes 397 ^ 4 = 393.
        hash = hash * 397 ^ (mode);
        hash = hash * 397 ^ (flags);
        // A null font adds 0, consistent with safeEquals treating null fonts as a case it handles.
        hash = hash * 397 ^ ((font != null) ? font.hashCode() : 0);
        return hash;
    }
}
