/*
 * Remaps packed palette indices within each byte, keeping the bit depth, through a 256-entry table
 * built in onInitialize. In CustomConverter mode each index goes through createIndexedMap;
 * otherwise it becomes the index of the nearest destination palette color to the source color.
 * convertLine then replaces every source byte the span touches with its table entry.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.vendor.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CachedPalette;

final class PaletteRemapConverter extends AbstractColorConverter {
   private byte[] lookup;

   @Override
   protected void onInitialize() {
      if (srcPalette == null) {
         throw new ArgumentNullException2("SourcePalette");
      } else if (destPalette == null) {
         throw new ArgumentNullException2("DestinationColorPalette");
      } else {
         lookup = new byte[256];
         int sourceEntryCount = 1 << srcBitsPerPixel;
         CachedPalette convByCache = null;
         int rowSize = 8 / srcBitsPerPixel;
         int indexMask = sourceEntryCount - 1;
         // Destination indices are held to the source bit width; a larger one is replaced by
         // destEntryCount.
         int destInsideIndexMask = indexMask;
         if (colorMap == ColorConversionMode.CustomConverter) {
            byte[] cachedIndexMap = createIndexedMap(indexedConverter, sourceFormat, sourceFormat, sourceEntryCount, sourceEntryCount);

            for(int i = 0; i < 256; ++i) {
               int shift = 8 - srcBitsPerPixel;
               byte byteValue = 0;

               for(int j = 0; j < rowSize; ++j) {
                  // The same shift reads the pixel and places its new index, so each pixel keeps
                  // its position in the byte.
                  byteValue = (byte)(byteValue & 255 | (cachedIndexMap[i >> shift & indexMask] & 255) << shift & 255);
                  shift -= srcBitsPerPixel;
               }

               lookup[i] = byteValue;
            }
         } else {
            int[] argb32Entries = expandPalette(srcPalette, srcBitsPerPixel).getArgb32Entries();
            convByCache = new CachedPalette(destPalette);

            for(int i = 0; i < 256; ++i) {
               int shift = 8 - srcBitsPerPixel;
               byte byteValue = 0;

               for(int j = 0; j < rowSize; ++j) {
                  int index = convByCache.getNearestColorIndex(argb32Entries[i >> shift & indexMask]);
                  if (index > destInsideIndexMask) {
                     index = destEntryCount;
                  }

                  byteValue = (byte)(byteValue & 255 | index << shift & 255);
                  shift -= srcBitsPerPixel;
               }

               lookup[i] = byteValue;
            }
         }
      }

   }

   @Override
   protected void convertLine(byte[] src, int srcOffsetInBytes, int srcX, int srcWidth, int lineCount, byte[] dst, int dstOffsetInBytes, int dstStrideInBytes) {
      // Whole bytes are translated, so pixels sharing the first or last byte with the span are
      // remapped too. Example: 1 bit per pixel, srcX 3 and width 10 cover bits 3 to 12, two bytes.
      int bytesToProcess = (srcX + srcWidth * srcBitsPerPixel - 1) / 8 - srcX / 8 + 1;

      for(int y = 0; y < lineCount; ++y) {
         int srcOffset = srcOffsetInBytes + srcLineSize * y;
         int dstOffset = y * dstStrideInBytes + dstOffsetInBytes;

         for(int i = 0; i < bytesToProcess; ++i) {
            dst[dstOffset + i] = lookup[src[srcOffset + i] & 255];
         }
      }

   }
}
