/*
 * Keeps adaptive statistics for one prediction context. total accumulates magnitudes, sum
 * accumulates sign-adjusted values and count counts updates, and all three are halved when count
 * reaches the caller's max. After each update, sum lies in -count+1..0, and the correction that
 * keeps it there moves exponent within -128..127.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class ContextModel {
    private int total;
    private int sum;
    private int exponent;
    private int count;

    public ContextModel() {
        this(0);
    }

    public ContextModel(int length) {
        count = 1;
        exponent = 0;
        sum = 0;
        total = length;
    }

    public int getExponent() {
        return exponent;
    }

    public int probability(int symbol) {
        if (0 == symbol) {
            // Only symbol 0 gets a value derived from sum and count; any other symbol yields 0.
            int msk = SignMasks.signMask(2 * sum + count - 1);
            return msk;
        }

        return 0;
    }

    public void update(int length, int sign, int max) {
        total += MathHelper.abs(length);
        sum += length * (2 * sign + 1);
        if (count == max) {
            total >>= 1;
            sum >>= 1;
            count >>= 1;
        }

        ++count;
        if (sum <= -count) {
            sum += count;
            if (exponent > -128) {
                --exponent;
            }

            if (sum <= -count) {
                sum = -count + 1;
            }
        } else if (sum > 0) {
            sum -= count;
            if (exponent < 127) {
                ++exponent;
            }

            if (sum > 0) {
                sum = 0;
            }
        }
    }

    public int countBits() {
        int t = 0;
        // Smallest t with count << t >= total; count 2 and total 5 give t = 2.
        while ((count << t) < total) {
            ++t;
        }

        return t;
    }
}
