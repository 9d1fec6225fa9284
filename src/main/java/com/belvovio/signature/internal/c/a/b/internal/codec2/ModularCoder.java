/*
 * Error arithmetic for near-lossless predictive coding, with the error bound held in
 * getComponentIndex(). Errors are quantized in steps of twice the bound plus one and folded into a
 * range centered on zero for coding. On decoding they are rescaled, added to the prediction,
 * wrapped and passed through encodeCode against getBlockX().
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;

/**
 * Modular arithmetic for near-lossless error coding.
 */
public class ModularCoder extends AbstractJpegCodec {
    public ModularCoder(int range, int nearLossless) {
        this(range, nearLossless, 64);
    }

    public ModularCoder(int range, int nearLossless, int quantize) {
        setBlockX(range);
        // The number of quantized error values. A range of 255 gives 256 with nearLossless 0, and
        // (255 + 4) / 5 + 1 = 52 with nearLossless 2.
        setBlockY(((range + (2 * nearLossless)) / ((2 * nearLossless) + 1)) + 1);

        setComponentIndex(nearLossless);
        setSampleStride(ceilLog2(getBlockY()));
        setLineCount(ceilLog2(range));
        setRowOffset(2 * (getLineCount() + MathUtil.maxOf(8, getLineCount())));
        setPixelCount(quantize);
    }

    @Override
    public int readCode(int diff) {
        int quantDiff = quantize(diff);
        return getCodeLength(quantDiff);
    }

    @Override
    public int combineCodes(int c, int errorValue) {
        int oldErrorValue = scaleBy(errorValue);
        return wrapCode(c + oldErrorValue);
    }

    @Override
    public boolean isCodeValid(int controlCode, int decodedCode) {
        return MathUtil.abs(controlCode - decodedCode) <= getComponentIndex();
    }

    /**
     * Returns the code unchanged if it fits the mask getBlockX(); otherwise
     * returns 0 for negative codes and getBlockX() for the rest.
     *
     * @param code The code.
     * @return The corrected code value.
     */
    @Override
    public int encodeCode(int code) {
        int corrected = code;
        if ((code & getBlockX()) != code) {
            // ~(code >> 31) is 0 for negative codes and all ones otherwise. With getBlockX() 255,
            // -3 becomes 0 and 300 becomes 255.
            corrected = (~(code >> 31)) & getBlockX();
        }

        return corrected;
    }

    @Override
    public int getCodeLength(int errorValue) {
        Debug2.assertTrueWithMessage(MathUtil.abs(errorValue) <= getBlockY(),
                "Condition Abs(errorValue) <= RANGE is violated.");

        int length = errorValue;
        if (errorValue < 0) {
            length = length + getBlockY();
        }

        // Folds the error into -getBlockY()/2 .. getBlockY()/2 - 1. With getBlockY() 256, -200
        // becomes 56 and 200 becomes -56.
        if (length >= ((getBlockY() + 1) / 2)) {
            length = length - getBlockY();
        }

        Debug2.assertTrueWithMessage((-getBlockY() / 2) <= length && length <= ((getBlockY() / 2) - 1),
                "The error doesn't lie in the range relevant for coding");
        return length;
    }

    private int quantize(int errorValue) {
        if (errorValue > 0) {
            // Rounds the magnitude to the nearest step. With a bound of 2, 7 gives 1, -7 gives -1
            // and 2 gives 0.
            return ((errorValue + getComponentIndex()) / ((2 * getComponentIndex()) + 1));
        } else {
            return -(((getComponentIndex() - errorValue)) / ((2 * getComponentIndex()) + 1));
        }
    }

    private int scaleBy(int errorValue) {
        return errorValue * ((2 * getComponentIndex()) + 1);
    }

    private int wrapCode(int c) {
        // A value past either end by more than the bound moves back by one full quantized range.
        // With bound 0, getBlockX() 255 and getBlockY() 256, -5 becomes 251 and 260 becomes 4.
        if (c < -getComponentIndex()) {
            return encodeCode(c + (getBlockY() * ((2 * getComponentIndex()) + 1)));
        }

        if (c > (getBlockX() + getComponentIndex())) {
            return encodeCode(c - (getBlockY() * ((2 * getComponentIndex()) + 1)));
        }

        return encodeCode(c);
    }
}
