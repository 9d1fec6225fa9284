/*
 * Holds the bit buffer shared by the reader and writer: bits keeps pending bits with the oldest in
 * the low positions, bitCount counts them, and bytePos indexes the byte array.
 */
package com.belvovio.signature.internal.c.a.b.internal.bitcodec;

abstract class BitAccumulator {

    /**
     * Bits available to read
     */
    protected int bitCount;

    /**
     * Internal buffer of available data
     */
    protected long bits;

    /**
     * Current byte position
     */
    protected int bytePos;

    public int getBitCount() {
        return this.bitCount;
    }

    public void discardBits(int numBits) {
        bits = bits >> numBits;
        bitCount -= numBits;
    }

    /**
     * Drops bitCount mod 8 bits. For example, 13 buffered bits lose 5 and leave 8.
     */
    public void alignToByte() {
        discardBits(bitCount - (bitCount & ~7));
    }

    public int peekBits(int numBits) {
        return (int) (bits & ((1 << numBits) - 1));
    }

    protected void reset() {
        bitCount = 0;
        bytePos = 0;
        bits = 0;
    }
}
