/*
 * Shape style record whose reported record length and size are derived from the flag at bit
 * position 14 rather than read from storage. Its setters accept only the value that matches that
 * flag. It also holds unchecked angle and skew floats and a rectangle created at construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.internal.imaging.RectangleF;

public class ShapeStyle extends StyleBase {
    
    public ShapeStyle(RecordBase store) {
        super(store);
    }
    
    // The length depends on flag bit 14: 28 when set, 36 otherwise
    @Override
    public int getRecordLength() {
        return isVisible() ? 28 : 36;
    }
    
    /**
     * Stores an accepted value through the superclass's setRecordSize. With the flag set only 28
     * passes, and with it clear only 36 passes. Any other value, such as 36 while the flag is set,
     * throws InvalidDataException.
     */
    @Override
    public void setRecordLength(int value) {
        if (isVisible() && value == 28)
            super.setRecordSize(value);
        else if (isVisible() == false && value == 36)
            super.setRecordSize(value);
        else
            throw new InvalidDataException("Invalid value");
    }
    
    /**
     * Changing bit 14 changes what both getters report at once, with no setter call. The flag must
     * therefore already be in place before a length or size is set.
     */
    public final boolean isVisible() { return isBitSet(14); }
    
    @Override
    public int getRecordSize() {
        // Never consults any size stored in the superclass. The value comes only from the current
        // flag.
        return isVisible() ? 28 : 36;
    }
    
    @Override
    public void setRecordSize(int value) {
        // Follows the same rule as setRecordLength: the value must equal what getRecordSize
        // reports for the current flag.
        if (isVisible() && value == 28)
            super.setRecordSize(value);
        else if (isVisible() == false && value == 36)
            super.setRecordSize(value);
        else
            throw new InvalidDataException("Invalid value");
    }
    
    private float angle;
    
    public final float getAngle() {
        return this.angle;
    }
    
    public final void setAngle(float value) {
        this.angle = value;
    }
    
    private float skew;
    
    public final float getSkew() {
        return this.skew;
    }
    
    public final void setSkew(float value) {
        this.skew = value;
    }
    
    private RectangleF matrix = new RectangleF();
    
    public final RectangleF getMatrix() {
        return this.matrix;
    }
    
    public final void copyMatrixTo(RectangleF value) {
        value.copyTo(this.matrix);
    }
}
