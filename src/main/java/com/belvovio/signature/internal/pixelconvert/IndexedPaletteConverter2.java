/*
 * Expands packed palette indices into wider direct-color pixels through a per-byte lookup table
 * built by a subclass. onInitialize derives masks and counts from the two pixel depths; the first
 * convertLine asks buildLookupTable for the table from the expanded palette and keeps it, and each
 * source byte then copies a slice of its table row into dst.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.vendor.imaging.core.engine.exceptions.ArgumentNullException2;

abstract class IndexedPaletteConverter2 extends AbstractColorConverter {
   private byte[][] lookupTable;
   protected int indexMask;
   protected int pixelsPerByte3;
   protected int pixelsPerUnit;
   protected int bytesPerUnit;

   @Override
   protected void onInitialize() {
      if (srcPalette == null) {
         throw new ArgumentNullException2("SourcePalette");
      } else {
         // Example: a 4-bit source into 32-bit output gives mask 15, two pixels per byte and four
         // bytes per pixel.
         indexMask = (1 << srcBitsPerPixel) - 1;
         pixelsPerByte3 = 8 / srcBitsPerPixel;
         pixelsPerUnit = destBitsPerPixel / srcBitsPerPixel;
         bytesPerUnit = destBitsPerPixel / 8;
      }
   }

   protected abstract byte[][] buildLookupTable(int[] argb32Entries);

   @Override
   protected void convertLine(byte[] src, int srcOffsetInBytes, int srcX, int srcWidth, int lineCount, byte[] dst, int dstOffsetInBytes, int dstStrideInBytes) {
      if (lookupTable == null) {
         int[] argb32Entries = expandPalette(srcPalette, srcBitsPerPixel).getArgb32Entries();
         lookupTable = buildLookupTable(argb32Entries);
      }

      int dstOffset = dstOffsetInBytes;

      for(int y = 0; y < lineCount; ++y) {
         // srcX is a bit position here. With 4 bits per pixel, 32-bit output, srcX 4 and width 3,
         // xMax is 16 and two bytes are read; gap skips the first byte's leading pixel, so that
         // byte copies 4 bytes and the next copies 8.
         int xMax = srcX + srcWidth * srcBitsPerPixel;
         int bytesToProcess = (xMax - 1) / 8 - srcX / 8 + 1;
         int xPattern = srcX;
         int bytePattern = srcX % 8 / srcBitsPerPixel;
         int gap = bytesPerUnit * bytePattern;
         int dstLineBytesWritten = 0;

         for(int i = 0; i < bytesToProcess; ++i) {
            byte[] lut = lookupTable[src[i + srcLineSize * y + srcOffsetInBytes] & 255];
            int xEnd = (xPattern + 8) / 8 * 8;
            int pixelsProcessed = MathHelper.min(xEnd, xMax) - xPattern;
            int bytesCopied = pixelsProcessed / srcBitsPerPixel * bytesPerUnit;
            System.arraycopy(lut, gap, dst, dstOffset + dstLineBytesWritten, bytesCopied);
            xPattern += pixelsProcessed / srcBitsPerPixel * srcBitsPerPixel;
            // Only the first byte of a line can start mid-byte.
            gap = 0;
            dstLineBytesWritten += bytesCopied;
         }

         dstOffset += dstStrideInBytes;
      }

   }
}
