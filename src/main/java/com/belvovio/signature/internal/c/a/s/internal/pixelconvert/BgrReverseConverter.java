/*
 * Copies three-byte pixels with their first and third bytes exchanged into a destination whose
 * rows start destStride bytes apart. The source is either one interleaved buffer or three separate
 * component planes.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle;

public class BgrReverseConverter extends ColorConverter {
   @Override
   protected void convertInterleaved(byte[] originalData, int srcOffset, int srcStride, int width, int height, byte[] data, int destOffset,
                      int destStride) {
      // Source rows are stepped by the inherited lineSize, so row y starts at srcOffset + y ×
      // lineSize.
      int index = lineSize;

      for (int y = 0; y < height; ++y) {
         int i = srcOffset + y * index;
         int indexTo = y * destStride + destOffset;

         // xCount takes the pixel's first byte while i steps past it, and the body reads two more
         // bytes. The ++x at the end of the body counts the pixel, so each pass consumes three
         // source bytes and writes three.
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

   @Override
   protected void convertPlanar(Rectangle bounds, byte[][] components, int index, int srcOffset, int srcStride, int rows,
                      byte[] data, int destOffset, int destStride, int bytePerRow) {
      int indexEnd = index;
      int i = destOffset;

      for (int y = 0; y < rows; ++y) {
         int indexTo = i;

         // Plane 2 is written first and plane 0 last. The plane index is the row start plus x, and
         // the row start grows by bytePerRow after each row.
         for (int x = bounds.getLeft(); x < bounds.getRight(); ++x) {
            int indexFrom = indexEnd + x;
            data[indexTo++] = components[2][indexFrom];
            data[indexTo++] = components[1][indexFrom];
            data[indexTo++] = components[0][indexFrom];
         }

         indexEnd += bytePerRow;
         i += destStride;
      }
   }
}
