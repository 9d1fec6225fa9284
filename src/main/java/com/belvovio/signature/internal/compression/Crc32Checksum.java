/*
 * Computes the reflected CRC-32 used by ZIP and PNG from a 256-entry lookup table built once in
 * the static initializer. An instance keeps a running register in crc, starting with all 32 bits
 * set. update folds bytes into that register and counts them in bytesRead, and getValue returns
 * the inverted register as the checksum. computeAndCopy drains a stream through update and can
 * copy each chunk to a second stream. computeChecksum and updateByte work on state the caller
 * supplies and leave the instance untouched.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpStateException;

class Crc32Checksum
{
   private long crc;
   private static final int BUFFER_SIZE = 8192;

   public final int getValue()
   {
      return (int) ~crc;
   }

   private long bytesRead;

   public final long getBytesRead()
   {
      return bytesRead;
   }

   public Crc32Checksum()
   {
      crc = 4294967295L;
   }

   /**
    * The table of CRCs of all 8-bit messages.
    */
   private static final long[] CRC_TABLE;

   static
   {
      CRC_TABLE = new long[256];

      // Reflected CRC-32 polynomial.
      long c;
      long poly = (long) 0xEDB88320L;

      long n = 0;
      // Each entry is the register after shifting byte value n through eight single-bit steps,
      // XORing in the polynomial whenever the bit shifted out is 1.
      while ((n & 0xFFFFFFFFL) < 256)
      {
         c = n;
         long k = 8;
         while ((k & 0xFFFFFFFFL) > 0)
         {
            if ((((c & 0xFFFFFFFFL) & 1) & 0xFFFFFFFFL) == 1)
            {
               c = (((c & 0xFFFFFFFFL) >> 1 ^ poly) & 0xFFFFFFFFL);
            }
            else
            {
               c = ((c & 0xFFFFFFFFL) >> 1) & 0xFFFFFFFFL;
            }
            --k;
         }
         CRC_TABLE[(int) n] = c;
         n += 1;
      }
   }

   public final int update(int value, byte data)
   {
      return updateByte((value & 0xFFFFFFFFL), data);
   }

   public final int compute(AsyncStream stream)
   {
      return computeAndCopy(stream, null);
   }

   public final int computeAndCopy(AsyncStream input, AsyncStream outputStream)
   {
      if (input == null)
         throw new XmpStateException("The input stream must not be null.");
      byte[] buffer = new byte[BUFFER_SIZE];
      int bufferSize = BUFFER_SIZE;
      // Only the byte count is reset here; crc keeps its value, so a second call carries on the
      // running checksum.
      bytesRead = 0;

      int readed = input.read(buffer, 0, bufferSize);
      if (outputStream != null)
         outputStream.write(buffer, 0, readed);

      while (readed > 0)
      {
         update(buffer, 0, readed);
         readed = input.read(buffer, 0, bufferSize);
         if (outputStream != null)
            outputStream.write(buffer, 0, readed);
      }
      // Same inversion as getValue, so the returned value matches a later getValue call.
      return (int) (~(crc & 0xFFFFFFFFL) & 0xFFFFFFFFL);
   }

   public static int computeChecksum(byte[] data, int length)
   {
      long crc = 0xffffffffL;

      for (int i = 0; i < length; i++)
      {
         // Table lookup on the low byte of the register XOR the data byte, then a shift right by
         // eight. With length 0 the loop is skipped and the result is 0.
         crc = (crc >> 8) ^ CRC_TABLE[(int) (((byte) data[i]) & 0xff ^ crc & 0xff)] & 0xffffffffL;
      }

      crc = ~crc;

      return (int) crc;
   }

   public final void update(byte[] buffer, int offset, int size)
   {
      if (buffer == null)
         throw new XmpStateException("The data buffer must not be null.");
      long crc = this.crc;
      long[] crcTable = CRC_TABLE;

      for (int i = 0; i < size; i++)
      {
         crc = (((crc & 0xffffffffL) >> 8) ^ crcTable[(int) ((((byte) buffer[offset + i]) & 0xff ^ (crc & 0xffffffffL) & 0xff & 0xffffffffL) & 0xffffffffL)]) & 0xffffffffL;
      }
      this.crc = crc;
      bytesRead += size;
   }

   /**
    * value is a raw register with no pre- or post-inversion, so the caller seeds it and inverts
    * the final result itself.
    */
   int updateByte(long value, byte data)
   {
      long crc = value;
      return (int) (CRC_TABLE[(int) ((((byte) data & 0xff ^ (crc & 0xffffffffL)) & 0xffffffffL) & 0xff & 0xffffffffL)] ^ (crc & 0xffffffffL) >> 8);
   }
}
