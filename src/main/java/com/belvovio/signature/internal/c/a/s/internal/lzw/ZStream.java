/*
 * Holds the input and output windows of a deflate run and passes deflate and end to a
 * DeflateState. Callers set inputBuffer, nextIn and availIn plus outputBuffer, nextOut and
 * availOut, then call deflate. drainPending and flushPending move bytes between these windows and
 * the state, advancing positions and running totals. After end, both deflate and end throw.
 */
package com.belvovio.signature.internal.c.a.s.internal.lzw;

import com.belvovio.signature.internal.c.a.s.internal.checksum.AdlerChecksum;
import com.belvovio.signature.internal.xmpexceptions.XmpSchemaException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

final class ZStream {
   public byte[] inputBuffer;
   public int nextIn;
   public int availIn;
   public long totalIn;
   public byte[] outputBuffer;
   public int nextOut;
   public int availOut;
   public long totalOut;
   DeflateState deflateState;
   private long adler;
   private int level = 6;
   public int windowBits;
   public int status;

   public final long getAdler() {
      return this.adler;
   }

   public final void setAdler(long adler) {
      this.adler = adler;
   }

   public final int getLevel() {
      return this.level;
   }

   public final void setLevel(int level) {
      this.level = level;
   }

   public ZStream() {
      this.windowBits = 15;
      this.status = 0;
      // Builds a state with Adler enabled and the default level 6; initWithLevel later replaces it
      // with a new one.
      if (this.initDeflate() != 0) {
         throw new XmpSchemaException("Cannot initialize for deflate.");
      }
   }

   private int initDeflate() {
      return this.createDeflateState(true);
   }

   public final int initWithLevel(int level, boolean computeAdler) {
      this.setLevel(level);
      return this.createDeflateState(computeAdler);
   }

   private int createDeflateState(boolean computeAdler) {
      this.deflateState = new DeflateState();
      this.deflateState.setComputeAdler(computeAdler);
      return this.deflateState.initialize(this, this.getLevel());
   }

   public final int deflate(boolean flush) {
      if (this.deflateState == null) {
         throw new XmpSchemaException("No Deflate State!");
      } else {
         return this.deflateState.deflate(flush);
      }
   }

   public final int end() {
      if (this.deflateState == null) {
         throw new XmpSchemaException("No Deflate State!");
      } else {
         int result = this.deflateState.end();
         // Clearing the state makes a second end, or deflate after end, throw.
         this.deflateState = null;
         return result;
      }
   }

   // Copies as much pending compressed data as fits into the output buffer.
   final void flushPending() {
      int length = this.deflateState.getPendingCount();
      // Copies at most availOut bytes: with 100 pending and 60 free, 60 are copied, 40 stay
      // pending and nextPending moves up by 60.
      if (length > this.availOut) {
         length = this.availOut;
      }

      if (length != 0) {
         // Both arrays must hold the whole range being copied; otherwise the state is reported as
         // invalid.
         if (this.deflateState.getPending().length > this.deflateState.getNextPending() && this.outputBuffer.length > this.nextOut && this.deflateState.getPending().length >= this.deflateState.getNextPending() + length && this.outputBuffer.length >= this.nextOut + length) {
            System.arraycopy(this.deflateState.getPending(), this.deflateState.getNextPending(), this.outputBuffer, this.nextOut, length);
            this.nextOut += length;
            this.totalOut += (long)length;
            this.availOut -= length;
            this.deflateState.setPendingCount(this.deflateState.getPendingCount() - length);
            // Once everything pending has been copied, the read position goes back to the front of
            // the pending array.
            if (this.deflateState.getPendingCount() == 0) {
               this.deflateState.setNextPending(0);
            } else {
               this.deflateState.setNextPending(this.deflateState.getNextPending() + length);
            }

         } else {
            throw new XmpSchemaException(StringHelper.format("Invalid State. (pending.Length={0}, pendingCount={1})", new Object[]{Integer.valueOf(this.deflateState.getPending().length), Integer.valueOf(this.deflateState.getPendingCount())}));
         }
      }
   }

   // Moves up to count input bytes into the given buffer, updating the Adler checksum when enabled.
   final int drainPending(byte[] buffer, int offset, int count) {
      // Takes the smaller of availIn and count: with 10 input bytes available and count 4, four
      // are moved and availIn drops to 6.
      int length = this.availIn;
      if (length > count) {
         length = count;
      }

      if (length == 0) {
         return 0;
      } else {
         this.availIn -= length;
         // The Adler value is updated over the same bytes before they are copied, and only if the
         // state was created with computeAdler set.
         if (this.deflateState.isComputeAdler()) {
            this.setAdler(AdlerChecksum.compute(this.getAdler() & 4294967295L, this.inputBuffer, this.nextIn, length) & 4294967295L);
         }

         System.arraycopy(this.inputBuffer, this.nextIn, buffer, offset, length);
         this.nextIn += length;
         this.totalIn += (long)length;
         return length;
      }
   }
}
