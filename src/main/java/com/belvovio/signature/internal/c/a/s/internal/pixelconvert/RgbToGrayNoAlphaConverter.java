/*
 * Converts four-byte pixels to single gray bytes with Rec. 709 luma weights, dropping the fourth
 * byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class RgbToGrayNoAlphaConverter extends ColorConverter {
   @Override
   protected void convertInterleaved(byte[] originalData, int srcOffset, int srcStride, int width, int height, byte[] data, int destOffset,
                              int destStride) {
      for (int y = 0; y < height; ++y) {
         int i = srcOffset + y * lineSize;
         int indexTo = y * destStride + destOffset;

         // Together with the extra skip below, each pass consumes four source bytes and writes
         // one.
         for (int x = 0, xCount = i++; x < width; xCount = i++) {
            byte rByte = originalData[xCount];
            byte gByte = originalData[i++];
            byte bByte = originalData[i++];
            // Skip the fourth byte of the source pixel
            ++i;
            // The third byte takes 0.2126 and the first 0.0722, so bytes (255, 255, 255, x) give
            // 255.
            data[indexTo++] = TypeHelper.toByte(
                  Double.valueOf(0.2126 * (bByte & 255) + 0.7152 * (gByte & 255) + 0.0722 * (rByte & 255)), 14);
            ++x;
         }
      }
   }
}
