/*
 * Tracks a running offset against an int array. advance adds to the offset, and nextGap and
 * hasNext skip entries not above it; nextGap returns the distance to the first larger entry, or -1
 * if there is none.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout17;

public class IntCursor {
    private int[] values;
    private int offset = 0;
    private int index = 0;

    public IntCursor(int[] values) {
        this.values = values;
    }

    public int nextGap() {
        // index is never reset, so skipped entries stay skipped. E.g. values {10, 30} at offset
        // 12: entry 10 is passed over and 18 is returned.
        for (; this.index < this.values.length; this.index++) {
            if (this.values[this.index] > this.offset)
                return this.values[this.index] - this.offset;
        }
        return -1;
    }

    public boolean hasNext() {
        for (; this.index < this.values.length; this.index++) {
            if (this.values[this.index] > this.offset)
                return true;
        }
        return false;
    }

    public void advance(int size) {
        this.offset += size;
    }
}
