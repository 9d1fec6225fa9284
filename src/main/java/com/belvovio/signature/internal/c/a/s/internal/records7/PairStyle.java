/*
 * Int record whose index comes from the inherited header byte through TypeHelper.castToInt with
 * argument 6. It also keeps start and end rectangles behind copying accessors, plus a count.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.internal.imaging.RectangleF;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PairStyle extends IntBase {
    
    public PairStyle(RecordBase store) {
        super(store);
    }
    
    public final int getIndex() {
        return TypeHelper.castToInt(getHeaderByte(), 6);
    }
    
    /**
     * The getter returns copy() of the field and the setter stores copy() of the argument rather
     * than the argument itself. A null argument throws NullPointerException.
     */
    private RectangleF start = new RectangleF();
    
    public final RectangleF getStart() {
        return this.start.copy();
    }
    
    public final void setStart(RectangleF value) {
        this.start = value.copy();
    }
    
    private RectangleF end = new RectangleF();
    
    public final RectangleF getEnd() {
        return this.end.copy();
    }
    
    public final void setEnd(RectangleF value) {
        this.end = value.copy();
    }
    
    private int count;
    
    public final int getCount() {
        return this.count;
    }
    
    public final void setCount(int value) {
        this.count = value;
    }
}
