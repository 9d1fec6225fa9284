/*
 * Int record that holds one int value in its own field. setValue stores it without checks, and it
 * is separate from the raw value.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class IndexValue extends IntBase {
    
    public IndexValue(RecordBase store) {
        super(store);
    }
    
    private int value;
    
    public final int getValue() {
        return this.value;
    }
    
    public final void setValue(int value) {
        this.value = value;
    }
}
