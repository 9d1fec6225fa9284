/*
 * Converts three-byte Y, Cb, Cr pixels into four-byte pixels of three channels plus opaque alpha.
 * It uses the inherited chroma tables and the buffer and base index from colorState.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.s.internal.jpeg3.IntMath;

public class RgbToIndexedConverter extends YCbCrConverterBase {
   @Override
   protected void convertInterleaved(byte[] originalData, int srcOffset, int srcStride, int width, int height, byte[] data,
                      int destOffset, int destStride) {
      // Read once per call; every output index below is baseIndex plus luma plus a table term.
      int baseIndex = colorState.getBaseIndex();
      byte[] buffer = colorState.getBuffer();

      for (int y = 0; y < height; ++y) {
         int i = srcOffset + y * lineSize;
         int j = destOffset + y * destStride;

         for (int x = 0; x < width; ++x) {
            byte yByte = originalData[i++];
            byte cbByte = originalData[i++];
            byte crByte = originalData[i++];
            // Chroma offsets from the tables, clamped through the range buffer
            data[j++] = buffer[baseIndex + (yByte & 255) + (crToR[crByte & 255])];
            // Green adds both chroma contributions and shifts the sum right by 16 bits before
            // adding luma, while red and blue add their table entry directly.
            data[j++] = buffer[baseIndex + (yByte & 255)
                    + IntMath.shiftRight(cbToG[cbByte & 255] + crToG[crByte & 255], 16)];
            data[j++] = buffer[baseIndex + (yByte & 255) + (cbToB[cbByte & 255])];
            data[j++] = (byte) 255;
         }
      }
   }
}
