/*
 * Stores an int and caches its two lowest 4-bit fields.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class ColorRecord extends Base {
    private int value;
    private int high;
    private int low;

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;

        // Shift binds tighter than &, so high is bits 4 to 7: value 0x5A gives high 5 and low 10.
        // Both stay 0 until setValue runs.
        high = value >> 0x0004 & 0x000F;

        low = value & 0x000F;
    }

    public int getLow() {
        return this.low;
    }

    public int getHigh() {
        return this.high;
    }


    public ColorRecord() {
    }
}
