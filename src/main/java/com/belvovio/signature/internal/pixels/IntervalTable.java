package com.belvovio.signature.internal.pixels;

/**
 * Table of interval bounds spaced by a fixed step; the last bound is the total size.
 */
public class IntervalTable {

    private final int[] bounds;

    /**
     * Holds count+1 bounds: 0, step, 2*step, and so on, with the last bound overwritten by size.
     * Example: size 10, count 3, step 4 gives {0,4,8,10}.
     */
    public IntervalTable(int size, int count, int step) {
        bounds = new int[count + 1];

        for (int i = 0; i < count; i++) {
            bounds[i + 1] = bounds[i] + step;
        }

        bounds[bounds.length - 1] = size;
    }

    /**
     * Returns the number of bounds in this table.
     */
    public int size() {
        return bounds.length;
    }

    /**
     * Returns the bound at the specified index.
     */
    public int boundAt(int index) {
        return bounds[index];
    }

    /**
     * Returns the index of the last bound not greater than the value.
     */
    public int findInterval(int value) {

        // Binary search that assumes ascending bounds. With {0,4,8,10}, 5 gives 1, 8 gives 2, 12
        // gives 3, and values below 0 give 0.
        int start = 0;
        int end = bounds.length;
        int index = 0;

        while (end - start > 1) {
            index = (start + end) >> 1;

            // An exact hit on a bound returns that bound's index.
            if (value == bounds[index]) {
                start = index;
                break;
            }

            if (value < bounds[index]) {
                end = index;
            } else {
                start = index;
            }
        }

        return start;
    }
}
