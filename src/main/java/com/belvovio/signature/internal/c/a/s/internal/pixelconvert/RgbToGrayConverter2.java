/*
 * Converts three-byte pixels to gray-plus-alpha pairs by weighting the bytes with Rec. 709 luma
 * factors and appending 0xFF.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class RgbToGrayConverter2 extends ColorConverter {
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
            // The third source byte gets 0.2126, the second 0.7152 and the first 0.0722, so bytes
            // (0, 0, 255) give about 54.
            data[indexTo++] = TypeHelper.toByte(
                    Double.valueOf(0.2126 * (bByte & 255) + 0.7152 * (gByte & 255) + 0.0722 * (rByte & 255)), 14);
            data[indexTo++] = -1;
            ++x;
         }
      }
   }
}
