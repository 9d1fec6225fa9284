package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.codec.imaging.core.ms.System.MathUtil;

/**
 * Context model variant that sign-extends values within its bit width
 * and wraps sums to that width.
 */
public class SignExtendFilter extends ContextModel {
    /**
     * Constructs a sign-extending context model for the given bit depth.
     */
    public SignExtendFilter(int bitDepth) {
        setCount(0);
        setState(bitDepth);
        setBits(bitDepth);
        setSum(1 << getState());
        setTotal(getSum() - 1);
        setIndex(2 * (bitDepth + MathUtil.max(8, bitDepth)));
        setLimit(64);
    }

    /**
     * Sign-extends the value within the model's bit width.
     */
    @Override
    public int encode(int sample) {
        return signExtend(sample);
    }

    @Override
    public boolean matches(int left, int right) {
        return left == right;
    }

    public int signExtend(int value) {
        return (value << (32 - getState())) >> (32 - getState());
    }

    /**
     * Adds the two values and masks the sum with {@link #getTotal()}.
     */
    @Override
    public int combine(int leftSide, int rightSide) {
        return (leftSide + rightSide) & getTotal();
    }

    /**
     * Returns the value if it fits the mask; otherwise clamps it
     * to 0 for negative values or to the mask for positive ones.
     */
    @Override
    public int restore(int value) {
        if ((value & getTotal()) == value) {
            return value;
        }

        value = ~(value >> 31) & getTotal();
        return value;
    }
}
