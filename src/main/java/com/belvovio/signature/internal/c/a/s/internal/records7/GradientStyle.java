/*
 * Gradient style record with a filled flag at bit position 14, an index, a count, and start and
 * end rectangles created at construction. Unlike the copying getters in FontStyle2, getStart and
 * getEnd return the held instances themselves.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.internal.imaging.RectangleF;

public class GradientStyle extends StyleBase {
    
    public GradientStyle(RecordBase store) {
        super(store);
    }
    
    public final boolean isFilled() { return isBitSet(14); }
    
    private int index;
    
    public final int getIndex() {
        return this.index;
    }
    
    public final void setIndex(int value) {
        this.index = value;
    }
    
    private RectangleF start = new RectangleF();
    
    public final RectangleF getStart() {
        return this.start;
    }
    
    /**
     * Calls copyTo on the argument, passing the held start rectangle. A null argument throws
     * NullPointerException.
     */
    public final void copyStartTo(RectangleF value) {
        value.copyTo(this.start);
    }
    
    private RectangleF end = new RectangleF();
    
    public final RectangleF getEnd() {
        return this.end;
    }
    
    /**
     * Works the same way as copyStartTo, but passes the held end rectangle.
     */
    public final void copyEndTo(RectangleF value) {
        value.copyTo(this.end);
    }
    
    private int count;
    
    public final int getCount() {
        return this.count;
    }
    
    public final void setCount(int value) {
        this.count = value;
    }
}
