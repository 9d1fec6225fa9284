/*
 * Computes a running CRC-32 over bytes fed through any number of update calls. A 256-entry table
 * shared by all instances is built once when the class loads. update folds each byte into a 32-bit
 * register with one table lookup, and getTotalLength counts every byte seen.
 */
package com.belvovio.signature.internal.c.a.s.internal.lzw;

import com.belvovio.signature.internal.xmpexceptions.XmpSchemaException;

class Crc32 {
   private static final long[] crcTable = new long[256];
   /**
    * Starts with all 32 bits set; getValue returns the complement of the register, so an instance
    * that has had no input reports 0.
    */
   private long crc = 4294967295L;
   private long totalLength;

   public final int getValue() {
      return (int)(~(this.crc & 4294967295L) & 4294967295L);
   }

   public final long getTotalLength() {
      return this.totalLength;
   }

   public final void update(byte[] data, int offset, int count) {
      if (data == null) {
         throw new XmpSchemaException("The data buffer must not be null.");
      } else {
         long value = this.crc;
         long[] table = crcTable;

         for(int index = 0; index < count; ++index) {
            // The input byte XORed with the low byte of the register picks the table entry, which
            // is then XORed into the register shifted right by eight bits.
            value = ((value & 4294967295L) >> 8 ^ table[(int)(((data[offset + index] & 255) ^ (value & 4294967295L & 255L & 4294967295L)) & 4294967295L)]) & 4294967295L;
         }

         this.crc = value;
         this.totalLength += (long)count;
      }
   }

   // Builds the lookup table for the reflected CRC-32 polynomial.
   static {
      long polynomial = 3988292384L;

      for(long n = 0L; (n & 4294967295L) < 256L; ++n) {
         long value = n;

         for(long bit = 8L; (bit & 4294967295L) > 0L; --bit) {
            if ((value & 4294967295L & 1L & 4294967295L) == 1L) {
               value = ((value & 4294967295L) >> 1 ^ polynomial) & 4294967295L;
            } else {
               value = (value & 4294967295L) >> 1 & 4294967295L;
            }
         }

         crcTable[(int)n] = value;
      }

   }
}
