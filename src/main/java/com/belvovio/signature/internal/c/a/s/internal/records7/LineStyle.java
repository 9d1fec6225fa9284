/*
 * Line style record that decodes visible, solid and closed flags from bit positions 15, 14 and 11.
 * It keeps an index, a checked width and a brush array in fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class LineStyle extends StyleBase {
    
    public LineStyle(RecordBase store) {
        super(store);
    }
    
    public final boolean isVisible() { return isBitSet(15); }
    
    public final boolean isSolid() { return isBitSet(14); }
    
    public final boolean isClosed() { return isBitSet(11); }
    
    private int index;
    
    public final int getIndex() {
        return this.index;
    }
    
    public final void setIndex(int value) {
        this.index = value;
    }
    
    private int width;
    
    public final int getWidth() {
        return this.width;
    }
    
    public final void setWidth(int value) {
        // A width below 3 throws ArgumentOutOfRangeException and keeps the old width, while 3 is
        // accepted. The field starts at 0, so getWidth returns 0 until a valid set.
        if (value < 3) {
            throw new ArgumentOutOfRangeException("value");
        }
        
        this.width = value;
    }
    
    private SystemArray brush;
    
    public final SystemArray getBrush() {
        return this.brush;
    }
    
    public final void setBrush(SystemArray value) {
        this.brush = value;
    }
}
