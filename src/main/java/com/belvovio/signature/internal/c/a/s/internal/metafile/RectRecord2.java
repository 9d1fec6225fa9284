/*
 * Holds four integers, named as numerator and denominator pairs for x and y, on top of
 * AbstractRecord. No division happens here, so a zero denominator is stored and compared like any
 * other value. toString, equals and hashCode each cover all four fields after the base class's own
 * output or comparison.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class RectRecord2 extends AbstractRecord {
    
    private int xNum;
    
    private int xDenom;
    
    private int yNum;
    
    private int yDenom;
    
    public RectRecord2(RecordHeader parent) {
        super(parent);
    }
    
    public final int getXNum() {
        return xNum;
    }
    
    public final void setXNum(int value) {
        xNum = value;
    }
    
    public final int getXDenom() {
        return xDenom;
    }
    
    public final void setXDenom(int value) {
        xDenom = value;
    }
    
    public final int getYNum() {
        return yNum;
    }
    
    public final void setYNum(int value) {
        yNum = value;
    }
    
    public final int getYDenom() {
        return yDenom;
    }
    
    public final void setYDenom(int value) {
        yDenom = value;
    }
    
    /**
     * Prefixes the base class's text. With values 1, 2, 3 and 4 the tail reads "XNum: 1, XDenom:
     * 2, YNum: 3, YDenom: 4".
     */
    public String toString() {
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("{0}, XNum: {1}, XDenom: {2}, YNum: {3}, YDenom: {4}",
                                                        new Object[]{super.toString(),
                                                        getXNum(),
                                                        getXDenom(),
                                                        getYNum(),
                                                        getYDenom()});
    }
    
    /**
     * Fractions are not reduced before comparing, so 1/2 and 2/4 in the same slot count as
     * different records.
     */
    protected final boolean equalsFields(RectRecord2 obj) {
        return super.equalsFields(obj)
               && xNum == obj.xNum
               && xDenom == obj.xDenom
               && yNum == obj.yNum
               && yDenom == obj.yDenom;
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
        return equalsFields((RectRecord2) obj);
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Each int is mixed in directly in declaration order, so swapping the x and y pairs
        // usually changes the hash.
        hash = hash * 397 ^ (xNum);
        hash = hash * 397 ^ (xDenom);
        hash = hash * 397 ^ (yNum);
        hash = hash * 397 ^ (yDenom);
        return hash;
    }
}
