/*
 * Copies three-byte pixels with the first and third bytes exchanged. Source rows are read lineSize
 * apart and destination rows are written destStride apart.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class RgbReverseConverter extends ColorConverter {
   @Override
   protected void convertInterleaved(byte[] originalData, int srcOffset, int srcStride, int width, int height, byte[] data, int destOffset,
                      int destStride) {
      for (int y = 0; y < height; ++y) {
         int i = srcOffset + y * lineSize;
         int indexTo = y * destStride + destOffset;

         // xCount takes the pixel's first byte while i steps past it. Two more reads and the ++x
         // in the body make each pass consume three bytes.
         for (int x = 0, xCount = i++; x < width; xCount = i++) {
            byte rByte = originalData[xCount];
            byte gByte = originalData[i++];
            byte bByte = originalData[i++];
            data[indexTo++] = bByte;
            data[indexTo++] = gByte;
            data[indexTo++] = rByte;
            ++x;
         }
      }
   }
}
