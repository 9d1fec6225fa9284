/*
 * Maps three-byte pixels to three output bytes through the inherited lookup table. Each output
 * byte is the sum of one table entry per input byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class CmykToRgbConverter extends LookupBaseConverter {
   @Override
   protected void convertInterleaved(byte[] originalData, int srcOffset, int srcStride, int width, int height, byte[] data,
                      int destOffset, int destStride) {
      // Output is written contiguously from index 0, and input rows begin at y × lineSize.
      int j = 0;

      for (int y = 0; y < height; ++y) {
         int i = y * lineSize;

         for (int x = 0; x < width; ++x) {
            byte cyan = originalData[i++];
            byte magenta = originalData[i++];
            byte yellow = originalData[i++];
            // Each input byte picks an entry from its own 256-entry slice, here at offsets 0, 256
            // and 512. The sum is shifted right by 16 bits and the cast keeps its low 8 bits.
            data[j++] = (byte) ((lookup[(yellow & 255) + 0] + lookup[(magenta & 255) + 256]
                    + lookup[(cyan & 255) + 512]) >> 16);
            data[j++] = (byte) ((lookup[(yellow & 255) + 768] + lookup[(magenta & 255) + 1024]
                    + lookup[(cyan & 255) + 1280]) >> 16);
            data[j++] = (byte) ((lookup[(yellow & 255) + 1280] + lookup[(magenta & 255) + 1536]
                    + lookup[(cyan & 255) + 1792]) >> 16);
         }
      }
   }
}
