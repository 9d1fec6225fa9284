/*
 * Converts packed palette indices of one bit depth into packed indices of another through a table
 * indexed by source byte. onInitialize requires both palettes and fills lookupTable in
 * lookupGroups slices of 256 entries, slice g holding the g-th output byte for each source byte;
 * depending on colorMap, each destination index is the nearest destination palette color, the raw
 * source index, or the createIndexedMap result. convertLine then emits, for each source byte, the
 * table bytes of the groups that fall inside the span.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.drawing.text.ColorConversionMode;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.vendor.imaging.core.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.CachedPalette;

class PackedPaletteConverter extends AbstractColorConverter {
   /**
    * Source bits covered by one output group, 8 / lookupGroups; convertLine uses it to find the
    * group srcX starts in.
    */
   private int groupShift;
   protected byte[] lookupTable;
   private int lookupGroups;

   @Override
   protected void onInitialize() {
      if (srcPalette == null) {
         throw new ArgumentNullException2("SourcePalette");
      } else if (destPalette == null) {
         throw new ArgumentNullException2("DestinationColorPalette");
      } else {
         int sourceEntryCount = 1 << srcBitsPerPixel;
         int rowSize = 8 / srcBitsPerPixel;
         int indexMask = sourceEntryCount - 1;
         int denstinationEntryCount = 1 << destBitsPerPixel;
         int destInsideIndexMask = denstinationEntryCount - 1;
         int insideSrcRowSize = 8 / destBitsPerPixel;
         // Output bytes per source byte. A 4-bit source into 8-bit output gives 2, one pixel each;
         // when the output packs more pixels per byte than the source, the quotient is 0, so one
         // group carries all rowSize pixels, e.g. 8-bit to 1-bit puts a single pixel in the top
         // bit.
         lookupGroups = rowSize / insideSrcRowSize;
         int numProcessing = insideSrcRowSize;
         if (lookupGroups == 0) {
            lookupGroups = 1;
            numProcessing = rowSize;
         }

         groupShift = 8 / lookupGroups;
         lookupTable = new byte[256 * lookupGroups];
         if (colorMap == ColorConversionMode.PaletteConversion) {
            CachedPalette convByCache = new CachedPalette(destPalette);
            int[] argb32Entries = expandPalette(srcPalette, srcBitsPerPixel).getArgb32Entries();

            for(int i = 0; i < 256; ++i) {
               // shift is not reset per group, so each group takes the next source pixels of byte
               // i, leftmost first, while shift2 restarts at the top of each output byte.
               int shift = 8 - srcBitsPerPixel;
               int grpOff = 0;

               for(int grp = 0; grp < rowSize; grp += numProcessing) {
                  byte byteValue = 0;
                  int shift2 = 8 - destBitsPerPixel;

                  for(int j = 0; j < numProcessing; ++j) {
                     int index = convByCache.getNearestColorIndex(argb32Entries[i >> shift & indexMask]);
                     // An index that does not fit in destBitsPerPixel bits is replaced by
                     // destEntryCount.
                     if (index > destInsideIndexMask) {
                        index = destEntryCount;
                     }

                     // Shift binds tighter than &, so the index is placed at shift2 and truncated
                     // to the byte.
                     byteValue = (byte)(byteValue & 255 | index << shift2 & 255);
                     shift -= srcBitsPerPixel;
                     shift2 -= destBitsPerPixel;
                  }

                  lookupTable[i + grpOff] = byteValue;
                  grpOff += 256;
               }
            }
         } else if (colorMap == ColorConversionMode.PaletteIgnore) {
            for(int i = 0; i < 256; ++i) {
               int shift = 8 - srcBitsPerPixel;
               int grpOff = 0;

               for(int grp = 0; grp < rowSize; grp += numProcessing) {
                  byte byteValue = 0;
                  int shift2 = 8 - destBitsPerPixel;

                  for(int j = 0; j < numProcessing; ++j) {
                     int index = i >> shift & indexMask;
                     if (index > destInsideIndexMask) {
                        index = destEntryCount;
                     }

                     byteValue = (byte)(byteValue & 255 | index << shift2 & 255);
                     shift -= srcBitsPerPixel;
                     shift2 -= destBitsPerPixel;
                  }

                  lookupTable[i + grpOff] = byteValue;
                  grpOff += 256;
               }
            }
         } else {
            // Other modes map source indices through the table createIndexedMap builds from
            // indexedConverter.
            byte[] cachedIndexMap = createIndexedMap(indexedConverter, sourceFormat, destFormat, sourceEntryCount, denstinationEntryCount);

            for(int i = 0; i < 256; ++i) {
               int shift = 8 - srcBitsPerPixel;
               int grpOff = 0;

               int grp;
               int j;
               for(grp = 0; grp < rowSize; grp += numProcessing) {
                  byte byteValue = 0;
                  int shift2 = 8 - destBitsPerPixel;

                  for(j = 0; j < numProcessing; ++j) {
                     byteValue = (byte)(byteValue & 255 | (cachedIndexMap[i >> shift & indexMask] & 255) << shift2 & 255);
                     shift -= srcBitsPerPixel;
                     shift2 -= destBitsPerPixel;
                  }

                  lookupTable[i + grpOff] = byteValue;
                  grpOff += 256;
               }
            }

         }
      }
   }

   @Override
   protected void convertLine(byte[] src, int srcOffsetInBytes, int srcX, int srcWidth, int lineCount, byte[] dst, int dstOffsetInBytes, int dstStrideInBytes) {
      int bitsPerPixelWidth = srcWidth * srcBitsPerPixel;
      // Example for 4-bit to 8-bit, srcX 4, width 3: two source bytes, output width 3 bytes and
      // firstLookupGroup 1, so the first source byte yields only its group 1 and the second both
      // groups. dstByteOffset only sizes the width; writing starts at dstOffsetInBytes.
      int srcBytesWidth = (srcX + bitsPerPixelWidth - 1) / 8 - srcX / 8 + 1;
      int dstByteOffset = srcX * lookupGroups / 8;
      int dstBytesWidth = ((srcX + bitsPerPixelWidth) * lookupGroups - 1) / 8 - dstByteOffset + 1;
      int firstLookupGroup = srcX / groupShift % lookupGroups;

      for(int y = 0; y < lineCount; ++y) {
         int srcOffset = srcOffsetInBytes + srcLineSize * y;
         int dstLineBegin = y * dstStrideInBytes + dstOffsetInBytes;
         int dstLineOffset = 0;
         int lookupGroupIndex = firstLookupGroup;
         int gr = firstLookupGroup * 256;

         for(int k = 0; k < srcBytesWidth; ++k) {
            byte reason = src[srcOffset++];

            // Writes at most the groups left in this source byte and never past dstBytesWidth, so
            // a partial last byte stops early.
            for(int j = MathHelper.min(MathHelper.min(lookupGroups, lookupGroups - lookupGroupIndex), dstBytesWidth - dstLineOffset); j > 0; --j) {
               byte nextByte = lookupTable[gr + (reason & 255)];
               dst[dstLineBegin + dstLineOffset++] = nextByte;
               gr += 256;
            }

            // Only the first source byte can start mid-byte; later ones start at group 0.
            gr = 0;
            lookupGroupIndex = 0;
         }
      }

   }
}
