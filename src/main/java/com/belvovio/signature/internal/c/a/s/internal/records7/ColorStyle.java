/*
 * Style record that reports an enabled flag from bit position 14. It also keeps several unchecked
 * numeric values and a color array in ordinary fields, which are separate from the raw value.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ColorStyle extends StyleBase {
    
    public ColorStyle(RecordBase store) {
        super(store);
    }
    
    public final boolean isEnabled() { return isBitSet(14); }
    
    private float ratio;
    
    public final float getRatio() {
        return this.ratio;
    }
    
    /**
     * The ratio is stored as given. No range check applies to it or to the index, level and mode
     * setters below.
     */
    public final void setRatio(float value) {
        this.ratio = value;
    }
    
    private int index;
    
    public final int getIndex() {
        return this.index;
    }
    
    public final void setIndex(int value) {
        this.index = value;
    }
    
    private int level;
    
    public final int getLevel() {
        return this.level;
    }
    
    public final void setLevel(int value) {
        this.level = value;
    }
    
    private int mode;
    
    public final int getMode() {
        return this.mode;
    }
    
    public final void setMode(int value) {
        this.mode = value;
    }
    
    /**
     * The reference passed to setColor is stored and returned unchanged, and no copy is made here.
     */
    private SystemArray color;
    
    public final SystemArray getColor() {
        return this.color;
    }
    
    public final void setColor(SystemArray value) {
        this.color = value;
    }
}
