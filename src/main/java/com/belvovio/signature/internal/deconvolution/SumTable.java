/*
 * Holds four sums per position in one flat array and adds the differences between two positions
 * into subsums[0].
 */
package com.belvovio.signature.internal.deconvolution;

public class SumTable {

    private final long[] sums;

    public SumTable(long[] sums) {
        this.sums = sums;
    }

    public final void accumulateDifference(int pos1, int pos2, long[][] subsums) {

        for (int i = 0; i < 4; i++) {
            // Position p owns indices 4p to 4p+3, so pos1 1 and pos2 3 compare indices 4-7 with
            // 12-15.
            long sum = sums[i + (pos2 << 2)] - sums[i + (pos1 << 2)];
            if (sum != 0) {
                subsums[0][i] += sum;
            }
        }
    }

}
