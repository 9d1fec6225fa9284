/*
 * Opacity style record that decodes visible and solid flags from bit positions 14 and 15. It also
 * keeps two floats, an index and a rectangle created at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.internal.imaging.RectangleF;

public class OpacityStyle extends StyleBase {
    
    public OpacityStyle(RecordBase store) {
        super(store);
    }
    
    public final boolean isVisible() { return isBitSet(14); }
    
    public final boolean isSolid() { return isBitSet(15); }
    
    private float x;
    
    public final float getX() {
        return this.x;
    }
    
    public final void setX(float value) {
        this.x = value;
    }
    
    private float y;
    
    public final float getY() {
        return this.y;
    }
    
    public final void setY(float value) {
        this.y = value;
    }
    
    /**
     * Never reassigned here. getMatrix returns this same instance, so changes a caller makes to it
     * show up in this style.
     */
    private RectangleF matrix = new RectangleF();
    
    public final RectangleF getMatrix() {
        return this.matrix;
    }
    
    /**
     * Calls copyTo on the argument, passing the held matrix. A null argument throws
     * NullPointerException.
     */
    public final void copyMatrixTo(RectangleF value) {
        value.copyTo(this.matrix);
    }
    
    private int index;
    
    public final int getIndex() {
        return this.index;
    }
    
    public final void setIndex(int value) {
        this.index = value;
    }
}
