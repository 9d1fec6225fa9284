/*
 * Record that reports a visible flag by asking isBitSet for position 0. It also carries several
 * plain values that callers set, including a packed pattern.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.internal.records3.PackedValue;

public class BorderStyle2 extends ShortBase {
    
    public BorderStyle2(RecordBase store) {
        super(store);
    }
    
    /**
     * This is the only flag this class decodes from the inherited bits.
     */
    public final boolean isVisible() { return isBitSet(0); }
    
    /**
     * Has a setter but no getter in this class, so callers can write it but not read it back.
     */
    private int layer;
    
    public final void setLayer(int value) {
        this.layer = value;
    }
    
    private int width;
    
    public final int getWidth() {
        return this.width;
    }
    
    public final void setWidth(int value) {
        this.width = value;
    }
    
    private int dash;
    
    public final int getDash() {
        return this.dash;
    }
    
    public final void setDash(int value) {
        this.dash = value;
    }
    
    private PackedValue pattern;
    
    public final PackedValue getPattern() {
        return this.pattern;
    }
    
    public final void setPattern(PackedValue value) {
        this.pattern = value;
    }
}
