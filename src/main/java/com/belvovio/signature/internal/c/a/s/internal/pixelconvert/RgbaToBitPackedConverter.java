/*
 * Maps four-byte pixels to palette indexes through paletteMap and packs them into output bytes
 * from the high bit down. A partial byte is flushed at the end of each row.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class RgbaToBitPackedConverter extends PaletteConverterBase {
   private byte bitBuffer;

   @Override
   protected void convertPacked(byte[] originalData, int srcOffset, int srcStride, int width, int height, byte[] data,
                      int destOffset, int destStride, int shiftStart) {
      for (int y = 0; y < height; ++y) {
         int i = srcOffset + y * lineSize;
         int indexTo = y * destStride + destOffset;
         int shift = shiftStart;

         for (int x = 0; x < width; ++x) {
            // Pixel x starts bytesPerSample × x past the row start, so only the first four bytes
            // of a wider sample are read.
            int xCount = x * bytesPerSample + i;
            int rByte = originalData[xCount++] & 255;
            int gByte = originalData[xCount++] & 255;
            int bByte = originalData[xCount++] & 255;
            int aByte = originalData[xCount] & 255;
            // The first source byte lands in bits 0..7 and the fourth in bits 24..31; for example,
            // bytes (1, 2, 3, 4) give 0x04030201.
            int c = (aByte << 24) | (bByte << 16) | (gByte << 8) | rByte;
            int index = this.paletteMap.findIndex(c);
            if (index > mask) {
               index = alphaIndex;
            }

            // Pack the index into the current byte; flush it when full or at the end of the row
            bitBuffer = (byte) (bitBuffer & 0xFF | (byte) (index << shift) & 0xFF);
            // With pixelSize 4 and shiftStart and shiftStep both 4, two indexes share a byte. An
            // odd width leaves the low half of the row's last byte zero.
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
