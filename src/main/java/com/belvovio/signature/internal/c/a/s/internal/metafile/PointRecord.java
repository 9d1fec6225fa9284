/*
 * Stores an integer x and y on top of AbstractRecord. Equality requires the same reported type,
 * matching base fields and both coordinates. Hashing mixes x and then y into the base hash.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class PointRecord extends AbstractRecord {
    
    private int x;
    
    private int y;
    
    public PointRecord(RecordHeader parent) {
        super(parent);
    }
    
    public final int getX() {
        return x;
    }
    
    public final void setX(int value) {
        x = value;
    }
    
    public final int getY() {
        return y;
    }
    
    public final void setY(int value) {
        y = value;
    }
    
    /**
     * Both coordinates must match exactly, so points (1, 2) and (2, 1) are unequal even though
     * they hold the same pair of numbers.
     */
    protected final boolean equalsFields(PointRecord obj) {
        return super.equalsFields(obj)
               && x == obj.x
               && y == obj.y;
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
        return equalsFields((PointRecord) obj);
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // With a base hash h, x = 1 and y = 2 give ((h * 397) ^ 1) * 397 ^ 2, so swapping the
        // coordinates normally changes the hash.
        hash = hash * 397 ^ (x);
        hash = hash * 397 ^ (y);
        return hash;
    }
}
