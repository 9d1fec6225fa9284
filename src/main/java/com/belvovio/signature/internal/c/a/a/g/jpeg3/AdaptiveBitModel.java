/*
 * Keeps adaptive counters for one coding state. value grows by ((sign + 1) - shift) >> 1 on each
 * update, negatives counts negative lengths and bitCount counts updates, and all three are halved
 * whenever bitCount reaches limit. computeBits derives a bit count from this state, while signFor
 * and needsSign test whether negatives is below half of bitCount.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg3;

public class AdaptiveBitModel {
    private int value;
    private int shift;
    private int limit;
    private int bitCount;
    private int negatives;

    public AdaptiveBitModel() {
    }

    public AdaptiveBitModel(int initial, int factor, int length) {
        value = initial;
        shift = factor;
        // Only the low eight bits of length are kept, so limit lies in 0..255.
        limit = (byte) length & 0xff;
        bitCount = 1;
        negatives = 0;
    }

    public int getShift() {
        return shift;
    }

    public int computeBits() {
        int t = 0;
        // Finds the smallest t with bitCount << t >= value + (bitCount >> 1) * shift; value 4,
        // bitCount 1 and shift 0 give t = 2.
        int c = value + (bitCount >> 1) * shift;
        int l = bitCount;
        while (l < c) {
            l <<= 1;
            ++t;
        }

        return t;
    }

    public void updateState(int length, int sign) {
        if (length < 0) {
            negatives++;
        }

        value += ((sign + 1) - shift) >> 1;
        if (bitCount == limit) {
            value >>= 1;
            bitCount >>= 1;
            negatives >>= 1;
        }

        bitCount++;
    }

    public int signFor(int length, int component) {
        int lowest = length & 1;
        int alt = (length + lowest) / 2;
        int parity = (lowest == 1) ? 1 : 0;
        boolean flag = (component == 0) && ((2 * negatives) < bitCount);
        // With flag false, length 4 maps to 2 and length 5 maps to -3; a true flag flips the sign
        // of each.
        if (flag ? (0 == parity) : (1 == parity)) {
            return -alt;
        }

        return alt;
    }

    public int needsSign(int t, int component) {
        if ((component == 0) && (t > 0) && ((2 * negatives) < bitCount)) {
            return 1;
        }

        if ((t < 0) && ((2 * negatives) >= bitCount)) {
            return 1;
        }

        if ((t < 0) && (component != 0)) {
            return 1;
        }

        return 0;
    }
}
