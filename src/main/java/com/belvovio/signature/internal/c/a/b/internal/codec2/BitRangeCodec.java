package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.MathUtil;

/**
 * Represents a codec that wraps values into the range given by the specified bit count.
 */
public class BitRangeCodec extends AbstractJpegCodec {

    /**
     * Creates a codec using the specified shift.
     *
     * @param shift The shift value.
     */
    public BitRangeCodec(int shift) {
        // shift is the bit count. Shift 8 gives blockY 256, mask blockX 255 and rowOffset 2 * (8 +
        // 8) = 32.
        super();
        setComponentIndex(0);
        setLineCount(shift);
        setSampleStride(shift);
        setBlockY(1 << getLineCount());
        setBlockX(getBlockY() - 1);
        setRowOffset(0 + 2 * (shift + MathUtil.max(8, shift)));
        setPixelCount(64);
    }

    @Override
    public int readCode(int value) {
        return getCodeLength(value);
    }

    @Override
    public boolean isCodeValid(int predicted, int value) {
        return predicted == value;
    }

    /**
     * With shift 8, 0xFF becomes -1 and 0x7F stays 127.
     */
    @Override
    public int getCodeLength(int value) {
        // Sign-extends the low bits of the value.
        return (value << Integer.SIZE - getLineCount()) >> Integer.SIZE - getLineCount();
    }

    @Override
    public int combineCodes(int predicted, int value) {
        // The sum wraps modulo 2^shift: with shift 8, 200 + 100 gives 44.
        return getBlockX() & (predicted + value);
    }

    /**
     * With shift 8, -5 gives 0 and 300 gives 255.
     */
    @Override
    public int encodeCode(int value) {
        // Clamps the value to the range from zero to the mask.
        return ((value & getBlockX()) == value) ? value : (~(value >> 31) & getBlockX());
    }
}
