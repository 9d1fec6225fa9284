/*
 * Int record that holds a count in its own field. setCount stores any value without a check, and
 * the count is separate from the raw value.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class CountValue extends IntBase {
    
    public CountValue(RecordBase store) {
        super(store);
    }
    
    private int count;
    
    public final int getCount() {
        return this.count;
    }
    
    public final void setCount(int value) {
        this.count = value;
    }
}
