/*
 * Float-based record with a visible flag at bit position 13, and a width and height stored as
 * given in float fields without any range check.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class SizeStyle extends FloatBase {
    
    public SizeStyle(RecordBase store) {
        super(store);
    }
    
    public final boolean isVisible() { return isBitSet(13); }
    
    private float width;
    
    public final float getWidth() {
        return this.width;
    }
    
    public final void setWidth(float value) {
        this.width = value;
    }
    
    private float height;
    
    public final float getHeight() {
        return this.height;
    }
    
    public final void setHeight(float value) {
        this.height = value;
    }
}
