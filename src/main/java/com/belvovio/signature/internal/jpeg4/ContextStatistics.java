package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.runtime.Debug2;

/**
 * Adaptive statistics for one regular-mode context. The magnitude sum drives the Golomb parameter,
 * and the error sum drives the bias correction.
 */
public class ContextStatistics {
    public static final int MIN_CORRECTION = -128;
    public static final int MAX_CORRECTION = 127;

    /**
     * Sum of magnitudes of past errors
     */
    private int sumOfMagnitudes;

    /**
     * Sum of errors so far
     */
    private int sumOfErrors;

    /**
     * Error correction term (MIN_CORRECTION..MAX_CORRECTION)
     */
    private int correction;

    /**
     * Occurrence counter
     */
    private int count;

    public ContextStatistics() {
        this(0);
    }

    public ContextStatistics(int initializeValue) {
        this.sumOfMagnitudes = initializeValue;
        this.sumOfErrors = 0;
        this.correction = 0;
        this.count = 1;
    }

    public int getCorrection() {
        return this.correction;
    }

    /**
     * Returns the sign-based error correction; zero unless k is zero.
     *
     * @param k The Golomb parameter
     */
    public int computeErrorMap(int k) {
        if (k != 0) {
            return 0;
        }

        return IntMath.sign(2 * this.sumOfErrors + this.count - 1);
    }

    /**
     * Update statistical data
     *
     * @param error          Last error
     * @param sign           Sign correction
     * @param resetThreshold Reset threshold, reset when the count reaches this threshold
     */
    public void update(int error, int sign, int resetThreshold) {
        Debug2.assertTrue(this.count != 0, "Condition N[Q] != 0 is violated.");
        this.sumOfMagnitudes += MathUtils.abs(error);
        this.sumOfErrors += error * (2 * sign + 1);

        Debug2.assertTrue(this.sumOfMagnitudes < 65536 * 256, "Condition A[Q] < 65536 * 256 is violated.");
        Debug2.assertTrue(MathUtils.abs(this.sumOfErrors) < 65536 * 256, "Condition Abs(B[Q]) < 65536 * 256 is violated.");

        // update count
        if (this.count == resetThreshold) {
            this.sumOfMagnitudes >>= 1;
            this.sumOfErrors >>= 1;
            this.count >>= 1;
        }
        this.count++;

        // update bias
        if (this.sumOfErrors <= -this.count) {
            this.sumOfErrors += this.count;
            if (this.correction > MIN_CORRECTION) {
                this.correction--;
            }
            if (this.sumOfErrors <= -this.count) {
                this.sumOfErrors = -this.count + 1;
            }
        } else if (this.sumOfErrors > 0) {
            this.sumOfErrors -= this.count;
            if (this.correction < MAX_CORRECTION) {
                this.correction++;
            }
            if (this.sumOfErrors > 0) {
                this.sumOfErrors = 0;
            }
        }
        Debug2.assertTrue(this.count != 0, "Condition N[Q] != 0 is violated.");
    }

    /**
     * Compute k predictor
     *
     * @return K predicted
     */
    public int computeGolombK() {
        int k;
        // Finds the smallest k with count * 2^k >= sumOfMagnitudes; count 1 and a sum of 5 give k
        // 3.
        for (k = 0; (this.count << k) < this.sumOfMagnitudes; k++) {
            Debug2.assertTrue(k <= 32, "Condition k <= 32 is violated.");
        }

        return k;
    }
}
