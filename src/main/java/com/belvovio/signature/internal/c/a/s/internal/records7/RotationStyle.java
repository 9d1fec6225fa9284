/*
 * Rotation style record with a rotated flag at bit position 14. It keeps an unchecked offset, a
 * range-checked angle and a rectangle created at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.imaging.RectangleF;

public class RotationStyle extends StyleBase {
    
    public RotationStyle(RecordBase store) {
        super(store);
    }
    
    public final boolean isRotated() { return isBitSet(14); }
    
    private float offset;
    
    public final float getOffset() {
        return this.offset;
    }
    
    public final void setOffset(float value) {
        this.offset = value;
    }
    
    private float angle;
    
    public final float getAngle() {
        return this.angle;
    }
    
    public final void setAngle(float value) {
        // Accepts -360 to 360 inclusive, so 360.0F is stored while 360.5F throws
        // ArgumentOutOfRangeException and keeps the old angle. NaN fails both comparisons and is
        // stored.
        if (value < -360.0F || value > 360.0F) {
            throw new ArgumentOutOfRangeException("value");
        }
        
        this.angle = value;
    }
    
    private RectangleF matrix = new RectangleF();
    
    public final RectangleF getMatrix() {
        return this.matrix;
    }
    
    /**
     * Calls copyTo on the argument, passing the held matrix. getMatrix returns that same held
     * instance.
     */
    public final void copyMatrixTo(RectangleF value) {
        value.copyTo(this.matrix);
    }
    
}
