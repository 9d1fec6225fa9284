/*
 * Holds two corner points, a separate width and height, and a DibImage target on top of a header
 * copied from the parent through ShapeRecord2. Each value is set independently, and no setter
 * derives or checks one value from another. equals compares all seven fields after RecordHeader's
 * type, size and offset. hashCode folds them in the same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class ExtentRecord2 extends ShapeRecord2 {
    
    private long x1;
    
    private long y1;
    
    private long x2;
    
    private long y2;
    
    private long width;
    
    private long height;
    
    /**
     * Compared with ObjectUtils.safeEquals and hashed through its own hashCode, so the target's
     * own equality decides whether two records match.
     */
    private com.belvovio.signature.internal.bitmap3.DibImage target;
    
    public ExtentRecord2(RecordHeader parent) {
        super(parent);
    }
    
    public final long getX1() {
        return x1;
    }
    
    public final void setX1(long value) {
        x1 = value;
    }
    
    public final long getY1() {
        return y1;
    }
    
    public final void setY1(long value) {
        y1 = value;
    }
    
    public final long getX2() {
        return x2;
    }
    
    public final void setX2(long value) {
        x2 = value;
    }
    
    public final long getY2() {
        return y2;
    }
    
    public final void setY2(long value) {
        y2 = value;
    }
    
    public final long getWidth() {
        return width;
    }
    
    public final void setWidth(long value) {
        width = value;
    }
    
    public final long getHeight() {
        return height;
    }
    
    public final void setHeight(long value) {
        height = value;
    }
    
    public final com.belvovio.signature.internal.bitmap3.DibImage getTarget() {
        return target;
    }
    
    public final void setTarget(com.belvovio.signature.internal.bitmap3.DibImage value) {
        target = value;
    }
    
    /**
     * Corner and size fields are compared exactly as longs, so a record with width 0 never equals
     * one with width 1 even when the corners agree.
     */
    protected final boolean equalsFields(ExtentRecord2 obj) {
        return super.equalsFields(obj)
               && x1 == obj.x1
               && y1 == obj.y1
               && x2 == obj.x2
               && y2 == obj.y2
               && width == obj.width
               && height == obj.height
               && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(target, obj.target);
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
        return equalsFields((ExtentRecord2) obj);
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Each step multiplies the running hash by 397 and then XORs the next narrowed value. For
        // example, starting from 0 with x1 = 2 gives 2, and y1 = 3 then gives 794 ^ 3 = 793.
        hash = hash * 397 ^ ((int) x1);
        hash = hash * 397 ^ ((int) y1);
        hash = hash * 397 ^ ((int) x2);
        hash = hash * 397 ^ ((int) y2);
        hash = hash * 397 ^ ((int) width);
        hash = hash * 397 ^ ((int) height);
        // A null target adds 0 here, matching how safeEquals lets two null targets compare.
        hash = hash * 397 ^ ((target != null) ? target.hashCode() : 0);
        return hash;
    }
}
