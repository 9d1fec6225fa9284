/*
 * Turns four-byte CMYK-style pixels into two-byte gray-plus-alpha pixels. Each pixel is first
 * converted to an RGB triple, then blended with Rec. 709 luma weights, and 0xFF is written as
 * alpha.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class CmykToGrayConverter extends ColorConverter {
   @Override
   protected void convertInterleaved(byte[] originalData, int srcOffset, int srcStride, int width, int height, byte[] data, int destOffset,
                      int destStride) {
      for (int y = 0; y < height; ++y) {
         int i = srcOffset + y * lineSize;
         int indexTo = y * destStride + destOffset;

         for (int x = 0, xCount = i++; x < width; xCount = i++) {
            // The two inversions cancel, so 255 × (1 − cyan) × (1 − black) equals c × k / 255 for
            // the stored bytes. For example, bytes (255, 0, 0, 255) give r = 255, g = 0, b = 0 and
            // a gray value of about 54.
            double cyan = 1.0 - (originalData[xCount] & 255) / 255.0;
            double magenta = 1.0 - (originalData[i++] & 255) / 255.0;
            double yellow = 1.0 - (originalData[i++] & 255) / 255.0;
            double black = 1.0 - (originalData[i++] & 255) / 255.0;
            double r = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - cyan) * (1.0 - black)));
            double g = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - magenta) * (1.0 - black)));
            double b = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - yellow) * (1.0 - black)));
            data[indexTo++] = TypeHelper.toByte(Double.valueOf(0.2126 * r + 0.7152 * g + 0.0722 * b), 14);
            data[indexTo++] = -1;
            ++x;
         }
      }
   }
}
