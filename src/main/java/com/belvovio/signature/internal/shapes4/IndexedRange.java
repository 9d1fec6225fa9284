/*
 * Holder for an int value and two shorts, low and high, set by the three-argument constructor.
 */
package com.belvovio.signature.internal.shapes4;

final class IndexedRange {
    int value;
    short low;
    short high;

    public IndexedRange() {
    }

    IndexedRange(int value, short low, short high) {
        this.value = value;
        this.low = low;
        this.high = high;
    }
}
