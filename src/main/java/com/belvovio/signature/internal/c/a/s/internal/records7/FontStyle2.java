/*
 * Font style record that decodes bold, italic and underline flags from bit positions 14, 13 and
 * 11. It keeps size, weight, flags and a color array as plain fields. The rectangle is handled
 * differently: both its getter and its setter go through copy().
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.imaging.RectangleF;

public class FontStyle2 extends StyleBase {
    
    public FontStyle2(RecordBase store) {
        super(store);
    }
    
    public final boolean isBold() { return isBitSet(14); }
    
    public final boolean isItalic() { return isBitSet(13); }
    
    public final boolean isUnderlined() { return isBitSet(11); }
    
    private int size;
    
    public final int getSize() {
        return this.size;
    }
    
    public final void setSize(int value) {
        this.size = value;
    }
    
    private int weight;
    
    public final int getWeight() {
        return this.weight;
    }
    
    public final void setWeight(int value) {
        this.weight = value;
    }
    
    /**
     * Starts as a new rectangle, so getMatrix works before any call to setMatrix.
     */
    private RectangleF matrix = new RectangleF();
    
    public final RectangleF getMatrix() {
        return this.matrix.copy();
    }
    
    /**
     * Calls copy() on the argument, so a null value throws NullPointerException instead of being
     * stored.
     */
    public final void setMatrix(RectangleF value) {
        this.matrix = value.copy();
    }
    
    /**
     * This is a plain stored int, separate from the inherited bits that isBold, isItalic and
     * isUnderlined read.
     */
    private int flags;
    
    public final int getFlags() {
        return this.flags;
    }
    
    public final void setFlags(int value) {
        this.flags = value;
    }
    
    private SystemArray color;
    
    public final SystemArray getColor() {
        return this.color;
    }
    
    public final void setColor(SystemArray value) {
        this.color = value;
    }
}
