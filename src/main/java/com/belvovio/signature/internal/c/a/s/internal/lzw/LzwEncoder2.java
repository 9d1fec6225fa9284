/*
 * Packs LZW codes into bytes, highest bits first, and hands them to a StreamSink in blocks of up
 * to 255 bytes. flushCode adds the end code, sends the full bytes and then a padded last byte,
 * passes the given code to the sink's write and clears the bit state for the next run.
 */
package com.belvovio.signature.internal.c.a.s.internal.lzw;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.pathcallbacks.StreamSink;

public class LzwEncoder2 extends LzwEncoder {
   private final StreamSink bufferProcessor;
   private byte[] outBuffer = new byte[255];
   private int bitBuffer;
   private int bitCount;
   private byte pendingCount;

   public LzwEncoder2(StreamSink bufferProcessor, int codeSize) {
      super(codeSize, 2);
      if (bufferProcessor == null) {
         throw new ArgumentNullException("bufferProcessor");
      } else {
         this.bufferProcessor = bufferProcessor;
      }
   }

   @Override
   public void flushCode(int code) {
      super.flushCode(code);
      this.emitCode(this.getEndCode());
      if ((this.pendingCount & 255) > 0) {
         this.flushBuffer(this.pendingCount);
         this.outBuffer = new byte[255];
      }

      this.pendingCount = 0;
      // Pads the remaining bits into one last byte.
      if (this.bitCount > 0) {
         // With the three bits 101 left, the shift makes the byte 10100000, and the cast drops
         // bits that were already sent.
         this.outBuffer[this.pendingCount++ & 255] = (byte)(this.bitBuffer << 8 - this.bitCount);
      }

      // Runs even when no bits remain, passing a count of 0.
      this.bufferProcessor.process(this.outBuffer, this.pendingCount & 255);
      this.bufferProcessor.write(code);
      this.bitCount = 0;
      this.pendingCount = 0;
      this.bitBuffer = 0;
   }

   @Override
   protected int mapCode(int code) {
      return code - 1;
   }

   @Override
   protected void emitCode(int code) {
      // Only the low bitCount bits are still unsent; higher bits shift out of the int and are
      // never read.
      this.bitBuffer = this.bitBuffer << this.getCodeSize() | code;
      for(this.bitCount += this.getCodeSize(); this.bitCount >= 8; this.bitCount -= 8) {
         this.outBuffer[this.pendingCount++ & 255] = (byte)(this.bitBuffer >> this.bitCount - 8);
         if ((this.pendingCount & 255) == this.outBuffer.length) {
            this.flushBuffer(this.pendingCount);
            this.outBuffer = new byte[255];
            this.pendingCount = 0;
         }
      }

   }

   private void flushBuffer(byte count) {
      this.bufferProcessor.process(this.outBuffer, count & 255);
   }
}
