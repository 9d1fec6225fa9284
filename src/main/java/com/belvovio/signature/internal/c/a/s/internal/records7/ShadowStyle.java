/*
 * Shadow style record that decodes visible and blurred flags from bit positions 15 and 14. It
 * keeps distance, size and a color array in fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ShadowStyle extends StyleBase {
    
    public ShadowStyle(RecordBase store) {
        super(store);
    }
    
    public final boolean isVisible() { return isBitSet(15); }
    
    public final boolean isBlurred() { return isBitSet(14); }
    
    /**
     * Distance and size accept any int, including negatives, and nothing here ties them to the
     * flags.
     */
    private int distance;
    
    public final int getDistance() {
        return this.distance;
    }
    
    public final void setDistance(int value) {
        this.distance = value;
    }
    
    private int size;
    
    public final int getSize() {
        return this.size;
    }
    
    public final void setSize(int value) {
        this.size = value;
    }
    
    private SystemArray color;
    
    public final SystemArray getColor() {
        return this.color;
    }
    
    public final void setColor(SystemArray value) {
        this.color = value;
    }
}
