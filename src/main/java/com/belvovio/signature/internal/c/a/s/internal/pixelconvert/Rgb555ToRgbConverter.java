/*
 * Expands 16-bit little-endian pixels with three 5-bit channels into three bytes written in blue,
 * green, red order.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Rgb555ToRgbConverter extends ColorConverter {
   @Override
   protected void convertInterleaved(byte[] originalData, int srcOffset, int srcStride, int width, int height, byte[] data, int destOffset,
                      int destStride) {
      for (int y = 0; y < height; ++y) {
         int i = srcOffset + y * lineSize;
         int indexTo = y * destStride + destOffset;

         for (int x = 0; x < width; ++x) {
            // The low byte comes first, so bytes 0x1F, 0x7C give c = 0x7C1F. The masks 0x7C00,
            // 0x03E0 and 0x001F then yield r = 31, g = 0 and b = 31.
            int c = (originalData[i + x * 2] & 255) | ((originalData[i + x * 2 + 1] & 255) << 8);
            int r = (c & 31744) >> 10;
            int g = (c & 992) >> 5;
            int b = c & 31;
            // Scale 5-bit channels to the 0..255 range
            data[indexTo++] = TypeHelper.toByte(Double.valueOf(8.225806451612904 * b + 0.5), 14);
            data[indexTo++] = TypeHelper.toByte(Double.valueOf(8.225806451612904 * g + 0.5), 14);
            data[indexTo++] = TypeHelper.toByte(Double.valueOf(8.225806451612904 * r + 0.5), 14);
         }
      }
   }
}
