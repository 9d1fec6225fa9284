/*
 * Keeps a bit accumulator that is consumed from its low end; bitCount counts its valid bits, and
 * subclasses refill it.
 */
package com.belvovio.signature.internal.c.a.a.g.bitstream;

abstract class BitBuffer
{
    protected int bitCount;
    protected int bitOffset;
    protected long bitBuffer;

    public int getBitCount()
    {
        return bitCount;
    }

    public void skipBits(int nBits)
    {
        bitBuffer >>= nBits;
        bitCount -= nBits;
    }

    public void alignToByte()
    {
        // Drops bitCount mod 8 bits, so 13 valid bits skip 5 and leave 8.
        skipBits(bitCount - (bitCount & ~7));
    }

    public int peekBits(int nBits)
    {
        return (int)(bitBuffer & ((1 << nBits) - 1));
    }

    protected void reset()
    {
        bitCount = 0;
        bitOffset = 0;
        bitBuffer = 0L;
    }
}
