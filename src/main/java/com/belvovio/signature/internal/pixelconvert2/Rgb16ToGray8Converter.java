/*
 * Builds lookup tables that turn a byte of packed palette indices into two-byte output pixels: a
 * luminance gray followed by 0xFF. For each of the 256 byte values, every index is extracted from
 * the high bits down. Its ARGB color's red, green and blue are weighted 0.2126, 0.7152 and 0.0722,
 * and the truncated sum is stored.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

class Rgb16ToGray8Converter extends PaletteConverterBase {
    public Rgb16ToGray8Converter(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP, IndexedPalette DestPalette) {
        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP, DestPalette);
    }

    @Override
    protected byte[][] buildLookupTables(int[] colors) {
        byte[][] aTables = new byte[256][];
        // The inner loop writes 2 * pixelsPerByte bytes, bytesPerRow being 2 for this target.
        int len = bytesPerRow * pixelsPerByte;
        for (int i = 0; i < 256; i++) {
            aTables[i] = new byte[len];
            int nJ = 0;

            for (int j = 0; j < pixelsPerByte; j++) {
                // bit position of the j-th index within the byte
                int nBitNumber = 8 - bitsPerIndex * (j + 1);
                int nIndex = (i >> nBitNumber) & maxIndexMask;
                // Only the low 24 bits of the color are used, so its alpha has no effect on the
                // output.
                int nColor = colors[nIndex];
                byte r = (byte) ((nColor >> 16) & 0xFF);
                byte g = (byte) ((nColor >> 8) & 0xFF);
                byte b = (byte) (nColor & 0xFF);

                // The double is truncated through int to byte. Red 255, green 128 and blue 64 give
                // 150.38, stored as 150, which reads as -106 when signed.
                byte nGray = (byte) (((0.2126 * (r & 0xFF)) + (0.7152 * (g & 0xFF)) + (0.0722 * (b & 0xFF))));
                // Each output pixel is the gray byte followed by an opaque alpha of 0xFF.
                aTables[i][nJ++] = nGray;
                aTables[i][nJ++] = (byte) 0xFF;
            }
        }
        return aTables;
    }
}
