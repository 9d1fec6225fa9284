/*
 * Converts four-byte CMYK-style pixels to an RGB triple with the same arithmetic as the gray
 * converter, then passes the three resulting bytes through the inherited lookup table. Each pixel
 * produces three output bytes. Source pixels are located with sourceData's component count, so any
 * bytes beyond the four read are stepped over.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class CmykToRgbLutConverter extends LookupBaseConverter {
   @Override
   protected void convertInterleaved(byte[] originalData, int srcOffset, int srcStride, int width, int height, byte[] data,
                              int destOffset, int destStride) {
      for (int y = 0; y < height; ++y) {
         int i = srcOffset + y * lineSize;
         int indexTo = y * destStride + destOffset;

         for (int p = 0; p < width; ++p) {
            // Pixel p starts at p × componentCount past the row start; with four components, pixel
            // 3 begins 12 bytes in.
            int xCount = p * sourceData.getComponentCount() + i;
            // The 1 − byte/255 inversion is undone below, so r = c × k / 255. For example, bytes
            // (255, 0, 128, 255) give r = 255, g = 0 and b ≈ 128.
            double cyan = 1.0 - (originalData[xCount++] & 255) / 255.0;
            double magenta = 1.0 - (originalData[xCount++] & 255) / 255.0;
            double yellow = 1.0 - (originalData[xCount++] & 255) / 255.0;
            double black = 1.0 - (originalData[xCount++] & 255) / 255.0;
            double r = MathUtil.max(0.0, MathUtil.min(255.0,
                                                             255.0 * (1.0 - cyan) * (1.0 - black)));
            double g = MathUtil.max(0.0, MathUtil.min(255.0,
                                                             255.0 * (1.0 - magenta) * (1.0 - black)));
            double b = MathUtil.max(0.0, MathUtil.min(255.0,
                                                             255.0 * (1.0 - yellow) * (1.0 - black)));
            byte rByte = TypeHelper.toByte(Double.valueOf(r), 14);
            byte gByte = TypeHelper.toByte(Double.valueOf(g), 14);
            byte lByte = TypeHelper.toByte(Double.valueOf(b), 14);
            // Each output byte sums one entry per channel from 256-wide slices of lookup selected
            // by fixed offsets, then shifts the sum right by 16 bits.
            data[indexTo++] = (byte) ((lookup[(rByte & 255) + 0] + lookup[(gByte & 255) + 256]
                  + lookup[(lByte & 255) + 512]) >> 16);
            data[indexTo++] = (byte) ((lookup[(rByte & 255) + 768] + lookup[(gByte & 255) + 1024]
                  + lookup[(lByte & 255) + 1280]) >> 16);
            data[indexTo++] = (byte) ((lookup[(rByte & 255) + 1280] + lookup[(gByte & 255) + 1536]
                  + lookup[(lByte & 255) + 1792]) >> 16);
         }
      }
   }
}
