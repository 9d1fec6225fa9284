/*
 * Decodes a closed flag and a 15-bit value from the inherited raw value, and holds a rectangle
 * array that has a setter but no getter.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.internal.imaging.Rectangle;

public class ArrayStyle extends FloatBase {
    
    public ArrayStyle(RecordBase store) {
        super(store);
    }
    
    /**
     * Tests bit 7 with mask 0x80. The masked int is either 0 or 128, so a result above 0 means the
     * bit is set.
     */
    public final boolean isClosed() { return (getRawValue() & 0b1000_0000) > 0; }
    
    // Lower 15 bits of the raw value
    public final short getValue() { return (short) (getRawValue() & 0b0111_1111_1111_1111); }
    
    private Rectangle[] vertices;
    
    public final void setVertices(Rectangle[] value) {
        this.vertices = value;
    }
}
