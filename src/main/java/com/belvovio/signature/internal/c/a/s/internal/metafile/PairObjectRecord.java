/*
 * Pairs a Rectangle2 pen with a LongSize brush on top of ShapeBase. Both references are stored
 * exactly as given, with no copying or validation. equals compares them after the base fields
 * through ObjectUtils.safeEquals. hashCode mixes each one in, using 0 for a null reference.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class PairObjectRecord extends ShapeBase {
    
    private com.belvovio.signature.internal.bitmap3.Rectangle2 pen;
    
    private com.belvovio.signature.internal.bitmap3.LongSize brush;
    
    public PairObjectRecord(RecordHeader parent) {
        super(parent);
    }
    
    public final com.belvovio.signature.internal.bitmap3.Rectangle2 getPen() {
        return pen;
    }
    
    public final void setPen(com.belvovio.signature.internal.bitmap3.Rectangle2 value) {
        pen = value;
    }
    
    public final com.belvovio.signature.internal.bitmap3.LongSize getBrush() {
        return brush;
    }
    
    public final void setBrush(com.belvovio.signature.internal.bitmap3.LongSize value) {
        brush = value;
    }
    
    /**
     * The pen is compared before the brush, and both use safeEquals so the comparison goes through
     * each object's own equality rather than reference identity.
     */
    protected final boolean equalsFields(PairObjectRecord obj) {
        return super.equalsFields(obj)
               && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(pen, obj.pen)
               && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(brush, obj.brush);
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
        return equalsFields((PairObjectRecord) obj);
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Order matters: swapping these two lines would change every hash value, though equality
        // would be unaffected.
        hash = hash * 397 ^ ((pen != null) ? pen.hashCode() : 0);
        hash = hash * 397 ^ ((brush != null) ? brush.hashCode() : 0);
        return hash;
    }
}
