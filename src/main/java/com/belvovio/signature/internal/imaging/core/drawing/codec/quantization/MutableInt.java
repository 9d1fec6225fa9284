/*
 * Wraps one int whose value can be replaced after construction, so a value stored in a collection
 * can be updated in place.
 */
package com.belvovio.signature.internal.imaging.core.drawing.codec.quantization;

public class MutableInt {
    private int value;

    public MutableInt(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
