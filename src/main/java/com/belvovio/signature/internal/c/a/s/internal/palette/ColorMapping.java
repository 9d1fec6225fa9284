/*
 * Mutable holder for one ARGB int, so a color's replacement can be updated in place.
 */
package com.belvovio.signature.internal.c.a.s.internal.palette;

class ColorMapping {
    
    private int value;
    
    public ColorMapping(int value) {
        setValue(value);
    }
    
    public final int getValue() {
        return value;
    }
    
    public final void setValue(int value) {
        this.value = value;
    }
}
