/*
 * Pattern style record that decodes four flags from bit positions 15, 14, 13 and 11. It also keeps
 * an index, a float weight, a count and a color array in plain fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PatternStyle extends StyleBase {
    
    public PatternStyle(RecordBase store) {
        super(store);
    }
    
    public final boolean isVisible() { return isBitSet(15); }
    
    public final boolean isFilled() { return isBitSet(14); }
    
    public final boolean isItalic() { return isBitSet(13); }
    
    public final boolean isOutlined() { return isBitSet(11); }
    
    private int index;
    
    public final int getIndex() {
        return this.index;
    }
    
    public final void setIndex(int value) {
        this.index = value;
    }
    
    /**
     * This weight is a float, unlike the int weight in FontStyle2, and no range check is applied.
     */
    private float weight;
    
    public final float getWeight() {
        return this.weight;
    }
    
    public final void setWeight(float value) {
        this.weight = value;
    }
    
    private int count;
    
    public final int getCount() {
        return this.count;
    }
    
    public final void setCount(int value) {
        this.count = value;
    }
    
    /**
     * Stored and returned as the same reference, with no copy made here.
     */
    private SystemArray color;
    
    public final SystemArray getColor() {
        return this.color;
    }
    
    public final void setColor(SystemArray value) {
        this.color = value;
    }
}
