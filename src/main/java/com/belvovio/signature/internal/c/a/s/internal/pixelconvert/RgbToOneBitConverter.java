/*
 * Maps three-byte pixels to palette indexes through paletteMap and packs several indexes into each
 * output byte from the high bit down. Every row ends on a whole byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class RgbToOneBitConverter extends PaletteConverterBase {
   /**
    * Holds the partly filled output byte. It is zeroed after each write, and the last pixel of a
    * row always forces a write, so it is zero between rows.
    */
   private byte bitBuffer;

   @Override
   protected void convertPacked(byte[] originalData, int srcOffset, int srcStride, int width, int height, byte[] data,
                      int dstOffset, int dstStride, int shiftStart) {
      for (int y = 0; y < height; ++y) {
         int i = srcOffset + y * lineSize;
         int indexTo = y * dstStride + dstOffset;
         int shift = shiftStart;
         int xCount = i;

         for (int x = 0; x < width; ++x) {
            int yByte = originalData[xCount++] & 255;
            int cbByte = originalData[xCount++] & 255;
            int crByte = originalData[xCount++] & 255;
            // The first source byte goes to bits 16..23 and alpha is fixed at 0xFF; for example,
            // bytes (1, 2, 3) give 0xFF010203.
            int c = (255 << 24) | (yByte << 16) | (cbByte << 8) | crByte;
            int index = this.paletteMap.findIndex(c);
            if (index > mask) {
               index = alphaIndex;
            }

            // Pack the index into the current byte; flush it when full or at the end of the row
            bitBuffer = (byte) (bitBuffer & 0xFF | (byte) (index << shift) & 0xFF);
            // Take shiftStart and shiftStep both 7, pixelSize 1 and width 10. Pixels fill bits
            // 7..0, and the eighth pixel drives shift to −1 and flushes the byte. The tenth pixel
            // flushes a byte whose low six bits stay zero.
            shift -= pixelSize;
            if (shift < 0 || x + 1 == width) {
               shift = shiftStep;
               data[indexTo++] = bitBuffer;
               bitBuffer = 0;
            }
         }
      }
   }
}
