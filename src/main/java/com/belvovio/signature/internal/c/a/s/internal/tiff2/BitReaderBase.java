/*
 * Holds a bit accumulator that subclasses fill from the low bit up: bitBuffer carries bitCount
 * pending bits, peekBits reads the lowest of them and skipBits drops them; bytePosition is a byte
 * cursor for subclasses.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff2;

abstract class BitReaderBase {
   protected long bitBuffer;
   protected int bitCount;
   protected int bytePosition;

   public final int getBitCount() {
      return this.bitCount;
   }

   public final void skipBits(int count) {
      this.bitBuffer = (this.bitBuffer & 4294967295L) >> count & 4294967295L;
      this.bitCount -= count;
   }

   public final void alignToByte() {
      // Drops bitCount mod 8 bits, e.g. 13 pending bits leave 8.
      int b = this.bitCount - (this.bitCount & -8);
      this.skipBits(b);
   }

   public final int peekBits(int count) {
      int maskValue = 1;
      maskValue <<= count;
      maskValue--;
      return (int)(this.bitBuffer & 4294967295L & maskValue & 4294967295L);
   }

   protected final void resetState() {
      this.bitCount = 0;
      this.bytePosition = 0;
      this.bitBuffer = 0L;
   }
}
