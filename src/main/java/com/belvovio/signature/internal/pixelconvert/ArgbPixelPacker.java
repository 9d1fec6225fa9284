/*
 * Builds the 256-entry table that IndexedPaletteConverter2.convertLine uses to expand packed
 * palette indices: each possible source byte maps to four bytes per pixel it holds, in blue,
 * green, red, alpha order, read from the expanded ARGB palette.
 */
package com.belvovio.signature.internal.pixelconvert;

class ArgbPixelPacker extends IndexedPaletteConverter2 {
   @Override
   protected byte[][] buildLookupTable(int[] argb32Entries) {
      byte[][] lut = new byte[256][];
      int dstOffset = this.bytesPerUnit * this.pixelsPerByte3;

      for(int i = 0; i < 256; ++i) {
         lut[i] = new byte[dstOffset];
         int offset = 0;

         for(int j = 0; j < this.pixelsPerByte3; ++j) {
            // Shift binds looser than minus and tighter than &, so with 4 bits per pixel and i =
            // 0xAB this gives 0xA for j = 0 and 0xB for j = 1, leftmost pixel first.
            int position = i >> 8 - (j + 1) * this.srcBitsPerPixel & this.indexMask;
            int color = argb32Entries[position];
            byte a = (byte)(color >> 24);
            byte r = (byte)(color >> 16 & 255);
            byte g = (byte)(color >> 8 & 255);
            byte b = (byte)(color & 255);
            lut[i][offset++] = b;
            lut[i][offset++] = g;
            lut[i][offset++] = r;
            lut[i][offset++] = a;
         }
      }

      return lut;
   }
}
