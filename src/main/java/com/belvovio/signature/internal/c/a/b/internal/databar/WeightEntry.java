/*
 * One weight row: eight checksum weights for a layout value and odd flag.
 */
package com.belvovio.signature.internal.c.a.b.internal.databar;

class WeightEntry {
    public int value;
    public boolean  odd;
    public int[]  weights;

    public WeightEntry(int value, boolean  odd, int[] weights) {
        this.value = value;
        this.odd = odd;
        this.weights = weights;
    }
}
