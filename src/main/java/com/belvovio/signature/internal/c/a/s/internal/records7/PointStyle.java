/*
 * Float-based record with a visible flag at bit position 13 and an x and y pair stored as given in
 * two float fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class PointStyle extends FloatBase {
    
    public PointStyle(RecordBase store) {
        super(store);
    }
    
    public final boolean isVisible() { return isBitSet(13); }
    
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
}
