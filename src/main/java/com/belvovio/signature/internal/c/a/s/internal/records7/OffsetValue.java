/*
 * Int record that holds an offset in its own field. setOffset stores it without checks, and it is
 * separate from the raw value.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class OffsetValue extends IntBase {
    
    public OffsetValue(RecordBase store) {
        super(store);
    }
    
    private int offset;
    
    public final int getOffset() {
        return this.offset;
    }
    
    public final void setOffset(int value) {
        this.offset = value;
    }
}
