/*
 * Adds a single MetricRecord brush reference to AbstractRecord, with equality and hashing that put
 * that reference on top of whatever the base class compares and hashes.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class BrushRecord2 extends AbstractRecord {
    
    private com.belvovio.signature.internal.c.a.s.internal.emfpen.MetricRecord brush;
    
    public BrushRecord2(RecordHeader parent) {
        super(parent);
    }
    
    public final com.belvovio.signature.internal.c.a.s.internal.emfpen.MetricRecord getBrush() {
        return brush;
    }
    
    public final void setBrush(com.belvovio.signature.internal.c.a.s.internal.emfpen.MetricRecord value) {
        brush = value;
    }
    
    /**
     * Base fields are checked first; the brush comparison runs only if those match, and it uses
     * ObjectUtils.safeEquals rather than a reference check.
     */
    protected final boolean equalsFields(BrushRecord2 obj) {
        return super.equalsFields(obj)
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
        return equalsFields((BrushRecord2) obj);
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // A null brush adds 0 after the multiply, so a null brush and a brush whose hashCode is 0
        // yield the same hash.
        hash = hash * 397 ^ ((brush != null) ? brush.hashCode() : 0);
        return hash;
    }
}
