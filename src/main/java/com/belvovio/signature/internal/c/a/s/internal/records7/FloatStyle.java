/*
 * Float-based record with an enabled flag at bit position 13 and a float value stored as given in
 * its own field.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

public class FloatStyle extends FloatBase {
    
    public FloatStyle(RecordBase store) {
        super(store);
    }
    
    public final boolean isEnabled() { return isBitSet(13); }
    
    private float value;
    
    public final float getValue() {
        return this.value;
    }
    
    public final void setValue(float value) {
        this.value = value;
    }
}
