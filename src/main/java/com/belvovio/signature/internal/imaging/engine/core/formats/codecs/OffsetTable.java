/*
 * Splits total units into count steps of stride, pinning the last boundary to total, and
 * binary-searches those boundaries to find the step holding a position.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.codecs;

public class OffsetTable {
    private final int[] offsets;

    public OffsetTable(int total, int count, int stride) {
        this.offsets = new int[count + 1];
        for (int i = 0; i < count; ++i) {
            this.offsets[i + 1] = this.offsets[i] + stride;
        }

        // Overwrites count*stride with total: total 250, count 3, stride 100 gives [0, 100, 200,
        // 250].
        this.offsets[this.offsets.length - 1] = total;
    }

    public int size() {
        return this.offsets.length;
    }

    public int getOffset(int index) {
        return this.offsets[index];
    }

    /**
     * In [0, 100, 200, 250], 150 returns 1 and 250 returns 3.
     */
    public int findIndex(int stripOffset) {
        int min = 0;
        int max = this.offsets.length;
        while (max - min > 1) {
            int median = (min + max) >> 1;
            if (stripOffset == this.offsets[median]) {
                min = median;
                break;
            }

            if (stripOffset < this.offsets[median]) {
                max = median;
            } else {
                min = median;
            }
        }

        return min;
    }
}
