/*
 * Splits a length into width intervals of equal stride, with the last boundary clamped to the
 * length, and finds which interval contains a value.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster2;

public class IntervalTable {

    private final int[] offsets;

    /**
     * For length 10, width 3 and stride 4, the boundaries are [0, 4, 8, 10].
     */
    public IntervalTable(int length, int width, int stride) {
        int[] offsets = new int[width + 1];
        for (int i = 0; i < offsets.length - 1; i++)
            offsets[i + 1] = offsets[i] + stride;
        offsets[offsets.length - 1] = length;
        this.offsets = offsets;
    }

    public final int getCount() {
        return offsets.length;
    }

    public final int getOffset(int index) {
        return offsets[index];
    }

    // Binary search for the interval that contains the given value.
    public final int findIndex(int length) {
        int low = 0;
        int high = offsets.length;
        while ((high - low) > 1) {
            int midpoint = (high + low) >> 1;
            if (length == offsets[midpoint]) {
                return midpoint;
            }

            if (length < offsets[midpoint]) {
                high = midpoint;
            } else {
                low = midpoint;
            }
        }
        return low;

    }

}
