/*
 * Adaptive statistics for a run-interruption context. update adjusts the accumulated value and
 * counters and halves them at the reset threshold. These values drive computeGolombK and the sign
 * rule that computeMap and decodeErrorValue share, which compares twice negativeCount against
 * count.
 */
package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.runtime.Debug2;

public class RunModeStatistics {
    /**
     * The occurrence counter
     */
    private int count;

    /**
     * Statistical data
     */
    private int accumulatedError;

    /**
     * Run context index
     */
    private int range;

    /**
     * Negative error occurrence counter
     */
    private int negativeCount;

    /**
     * Reset threshold
     */
    private int resetThreshold;

    public RunModeStatistics() {

    }

    public RunModeStatistics(int a, int n, int resetThreshold) {
        this.accumulatedError = a;
        this.range = n;
        // Only the low 8 bits are kept: 64 stays 64, and 300 becomes 44.
        this.resetThreshold = (byte)resetThreshold & 0xFF;
        this.count = 1;
        this.negativeCount = 0;
    }

    /**
     * Run context index
     */
    public int getRange() {
        return this.range;
    }

    public int computeGolombK() {
        // k is the smallest value with count<<k ≥ n. For example, accumulatedError 10, count 3 and
        // range 1 give n=10+1×1=11; v goes 3, 6, 12, so k=2.
        int n = this.accumulatedError + (this.count >> 1) * this.range;
        int k = 0;
        int v = this.count;
        while (v < n) {
            v <<= 1;
            Debug2.assertTrue(k <= 32, "Condition k <= 32 is violated.");
            k++;
        }

        return k;
    }

    public void update(int error, int isRunInterruption) {
        if (error < 0) {
            this.negativeCount++;
        }
        // By operator precedence the shift applies to the whole difference. The error itself only
        // affects negativeCount.
        this.accumulatedError += (isRunInterruption + 1) - this.range >> 1;

        // Halving at the threshold keeps the counters bounded and weights recent errors more.
        if (this.count == this.resetThreshold) {
            // decrease all data by half
            this.accumulatedError >>= 1;
            this.count >>= 1;
            this.negativeCount >>= 1;
        }

        this.count++;
    }

    public int decodeErrorValue(int bitPeeker, int k) {
        // Rounds half of bitPeeker up: 5 gives 3 and 4 gives 2. Odd parity equal to flag2 selects
        // the negative sign.
        int errValAbs = (bitPeeker + (bitPeeker & 1)) / 2;

        boolean flag = (bitPeeker & 1) == 1;
        boolean flag2;
        if (k == 0 && (this.negativeCount * 2) < this.count) {
            flag2 = false;
        } else {
            flag2 = true;
        }
        if (flag == flag2) {
            Debug2.assertTrue((bitPeeker & 1) == this.computeMap(-errValAbs, k), "Condition map == ComputeMap(-errValAbs, k) is violated.");
            return -errValAbs;
        } else {
            Debug2.assertTrue((bitPeeker & 1) == this.computeMap(errValAbs, k), "Condition map == ComputeMap(errValAbs, k) is violated.");
            return errValAbs;
        }
    }

    /**
     * Compute map value
     *
     * @param error The error value
     * @param k     The Golomb parameter
     */
    public int computeMap(int error, int k) {
        // Returns the parity that decodeErrorValue expects for an error of this sign, using the
        // same comparison of negativeCount against count.
        if ((k == 0) && (error > 0) && (2 * this.negativeCount < this.count)) {
            return 1;
        } else if ((error < 0) && (2 * this.negativeCount >= this.count)) {
            return 1;
        } else if ((error < 0) && (k != 0)) {
            return 1;
        }
        return 0;
    }
};
