/*
 * Expands three-byte pixels to four bytes by keeping the three channel bytes in order and
 * appending an opaque 0xFF byte. Source rows are read lineSize apart and destination rows are
 * written destStride apart.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class BgrToRgbaConverter extends ColorConverter {
   @Override
   protected void convertInterleaved(byte[] originalData, int srcOffset, int srcStride, int width, int height, byte[] data, int destOffset,
                      int destStride) {
      for (int y = 0; y < height; ++y) {
         int i = srcOffset + y * lineSize;
         int indexTo = y * destStride + destOffset;

         for (int x = 0, xCount = i++; x < width; xCount = i++) {
            byte rByte = originalData[xCount];
            byte gByte = originalData[i++];
            byte bByte = originalData[i++];
            data[indexTo++] = rByte;
            data[indexTo++] = gByte;
            data[indexTo++] = bByte;
            // -1 as a byte is 0xFF, a fully opaque alpha value.
            data[indexTo++] = -1;
            ++x;
         }
      }
   }
}
