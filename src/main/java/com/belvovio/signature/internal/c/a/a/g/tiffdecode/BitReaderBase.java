/*
 * Holds the bit state shared by StripTileReader and BitWriter: a 32-bit buffer read from its low
 * end, the count of valid bits in it, and a byte position.
 */
package com.belvovio.signature.internal.c.a.a.g.tiffdecode;

abstract class BitReaderBase {
  protected int bitCount;
  protected int bytePos;
  protected long bitBuffer;

  public int getBitCount() {
    return bitCount;
  }

  public void consumeBits(int count) {
    // Shifts the consumed bits out of the low end and keeps the rest within 32 bits.
    bitBuffer = (bitBuffer & 0xFFFFFFFFL) >> count & 0xFFFFFFFFL;
    bitCount -= count;
  }

  // Drops the bits that do not fill a whole byte.
  public void alignToByte() {
    // Drops bitCount modulo 8 bits; for example, 13 valid bits drop 5 and leave 8.
    consumeBits(bitCount - (bitCount & ~7));
  }

  public int peekBits(int count) {
    // Returns the low count bits without consuming them.
    return (int) (bitBuffer & 0xFFFFFFFFL & (1 << count) - 1 & 0xFFFFFFFFL);
  }

  protected void reset() {
    this.bitCount = 0;
    this.bytePos = 0;
    this.bitBuffer = 0;
  }
}
