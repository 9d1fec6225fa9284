/*
 * Holds four channel sums per row and adds the difference between two rows' entries into a
 * caller's running total, which moves a vertical window by one row.
 */
package com.belvovio.signature.internal.c.a.a.g.blur;

public class IntegralSums extends ChannelMath {
    private final int[] sums;

    public IntegralSums(int[] sums) {
        this.sums = sums;
    }

    public final void addRowRangeSums(int fromIndex, int toIndex, int[][] sums) {
        for (int i = 0; i < 4; i++) {
            int delta = this.sums[i + (toIndex << 2)] - this.sums[i + (fromIndex << 2)];
            int[] target = sums[0];
            target[i] = target[i] + delta;
        }
    }
}
