/*
 * Packs variable-length codes into a byte buffer, filling each byte from its high bit downward,
 * and passes completed bytes to a StreamSink. The inherited bytePosition is the write cursor, and
 * bitsLeft counts the free low bits of the byte it points at. writeCode appends one TableEntry's
 * code and flushes when space runs low; finish flushes and then finishes the sink.
 */
package com.belvovio.signature.internal.c.a.s.internal.tiff2;

import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryAllocators;
import com.belvovio.signature.internal.c.a.s.internal.imagecore.MaskTables;
import com.belvovio.signature.internal.pathcallbacks.StreamSink;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class BitPacker extends BitReaderBase {
   private final StreamSink sink;
   private final byte[] buffer;
   private final int bufferLimit;
   private int bitsLeft = 8;

   public BitPacker(StreamSink sink, int bufferSize) {
      super();
      this.sink = sink;
      this.buffer = MemoryAllocators.getAllocator(0).allocate(bufferSize);
      this.bufferLimit = this.buffer.length;
   }

   public final void byteAlign() {
      if (this.bitsLeft != 8) {
         this.bytePosition++;
         this.bitsLeft = 8;
      }
   }

   public final void finish() {
      this.flushBuffer();
      this.sink.finish();
   }

   public final void writeCode(TableEntry map) {
      int bitCount = map.getFirst();
      int codeMask = map.getSecond();

      // The code's high bits go into the current byte, and the byte cast drops anything shifted
      // above it. E.g. with 3 bits free, a 4-bit code of 1 adds 0 here and leaves 1 bit for the
      // next byte.
      while (bitCount > this.bitsLeft) {
         this.buffer[this.bytePosition] = (byte)(this.buffer[this.bytePosition] & 255 | codeMask >> bitCount - this.bitsLeft);
         bitCount -= this.bitsLeft;
         this.bytePosition++;
         this.bitsLeft = 8;
      }

      this.buffer[this.bytePosition] = (byte)(this.buffer[this.bytePosition] & 255 | (byte)((codeMask & MaskTables.bitMasks[bitCount]) << this.bitsLeft - bitCount) & 255);
      this.bitsLeft -= bitCount;
      if (this.bitsLeft == 0) {
         this.bytePosition++;
         this.bitsLeft = 8;
      }

      if (this.bytePosition + 3 > this.bufferLimit) {
         this.flushBuffer();
      }
   }

   // Writes the completed bytes and keeps a partly filled last byte at the start
   private void flushBuffer() {
      if (this.bytePosition > 0) {
         this.sink.onBytes(this.buffer, this.bytePosition);
         if (this.bitsLeft == 8) {
            // Bytes must start at zero because writeCode only ORs bits into them.
            SystemArray.clearRange(this.buffer, 0, this.buffer.length);
         } else {
            this.buffer[0] = this.buffer[this.bytePosition];
            SystemArray.clearRange(this.buffer, 1, this.buffer.length - 1);
         }

         this.bytePosition = 0;
      }
   }
}
