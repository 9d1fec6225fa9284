/*
 * Keeps a bit accumulator and byte position that BitPacker and StripReader share. Bits are read
 * from the low end of a 32-bit window, and bitCount records how many of those bits are valid.
 */
package com.belvovio.signature.internal.lzw;

abstract class BitBuffer {
    protected long bitBuffer;
    protected int bitCount;
    protected int bytePos;

    public final int getBitCount() {
        return bitCount;
    }

    // ==========================================================
    // Bit stream operations
    // ==========================================================

    public final void skipBits(int shift) {
        // Drops the lowest shift bits that were already used. Masking to 32 bits before and after
        // the shift keeps the window unsigned and inside 32 bits.
        bitBuffer = (bitBuffer & 0xFFFFFFFFL) >> shift & 0xFFFFFFFFL;
        bitCount = bitCount - shift;
    }

    public final void alignToByte() {
        // bitCount & ~7 rounds down to a multiple of 8. With 13 bits held, 5 are skipped and 8
        // remain.
        skipBits(bitCount - (bitCount & ~7));
    }

    // ==========================================================
    // Bit extraction
    // ==========================================================

    public final int peekBits(int count) {
        // Returns the low count bits without using them up. For example, a count of 3 masks with
        // 7.
        return (int)(bitBuffer & 0xFFFFFFFFL & (1 << count) - 1 & 0xFFFFFFFFL);
    }

    // ==========================================================
    // Reset
    // ==========================================================

    protected final void reset() {
        // Clears the accumulator, the bit count and the byte position so that no bits carry over
        // from an earlier source.
        bitBuffer = 0;
        bitCount = 0;
        bytePos = 0;
    }
}
