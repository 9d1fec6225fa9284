/*
 * Keeps adaptive statistics for one prediction context: a running magnitude, a signed error sum, a
 * bias state kept within -128..127, and a count that starts at 1. Each update adds a value and
 * halves the accumulators at the k2 threshold. It then steps the bias state toward the sign of the
 * sum and pulls the sum back into (-count, 0]. The other methods only read this state.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;

public class AdaptiveBitModel {
    public static final int MIN_STATE = -128;
    public static final int MAX_STATE = 127;

    private int magnitude;
    private int signedSum;
    private int state;
    private int count;

    public AdaptiveBitModel() {
        this(0);
    }

    public AdaptiveBitModel(int offset) {
        this.magnitude = offset;
        this.signedSum = 0;
        this.state = 0;
        this.count = 1;
    }

    public final int getState() {
        return state;
    }

    /**
     * When kFlag is zero, the result is -1 if 2*signedSum + count - 1 is negative and 0 otherwise;
     * signedSum -3 with count 4 gives -3, so -1.
     */
    public final int getPredictedBit(int kFlag) {
        if (kFlag != 0) {
            return 0;
        } else {
            return BitMath.signMask(2 * this.signedSum + this.count - 1);
        }
    }

    public final void update(int bit, int k1, int k2) {
        Debug2.assertTrueWithMessage(count != 0, "Condition N[Q] != 0 is violated.");

        this.magnitude += MathUtil.abs(bit);
        this.signedSum += bit * (2 * k1 + 1);

        Debug2.assertTrueWithMessage(magnitude < 65536 * 256, "Condition A[Q] < 65536 * 256 is violated.");
        Debug2.assertTrueWithMessage(MathUtil.abs(signedSum) < 65536 * 256, "Condition Abs(B[Q]) < 65536 * 256 is violated.");

        // A count of 64 with k2 64 becomes 32 here, then 33 after the increment.
        if (this.count == k2) {
            this.magnitude >>= 1;
            this.signedSum >>= 1;

            this.count >>= 1;
        }

        this.count++;
        // With count 4 and sum -9, adding 4 gives -5, which is still at most -4, so the sum is
        // clamped to -3 and state drops once.
        if (signedSum <= -count) {
            signedSum += count;
            if (state > (MIN_STATE)) {
                state--;
            }

            if (signedSum <= -count) {
                signedSum = 1 - count;
            }
        } else if (signedSum > 0) {
            signedSum -= count;
            if (state < (MAX_STATE)) {
                state++;
            }

            if (signedSum > 0) {
                signedSum = 0;
            }
        }

        Debug2.assertTrueWithMessage((count != 0), "Condition N[Q] != 0 is violated.");
    }

    /// <summary>
    /// Returns the smallest shift k for which count shifted left by k reaches the magnitude.
    /// </summary>
    public final int computeShift() {
        int k = 0;
        while (this.count << k < magnitude) {
            Debug2.assertTrueWithMessage(k <= 32, "Condition k <= 32 is violated.");
            k++;
        }
        return k;
    }
}
