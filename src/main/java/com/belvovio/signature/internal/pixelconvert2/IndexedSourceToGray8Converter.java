/*
 * Builds lookup tables from a palette of ARGB ints. For every possible source byte, the table
 * holds the four-byte pixels of all palette indices packed into that byte. The base
 * PaletteConverterBase supplies bitsPerIndex, pixelsPerByte, maxIndexMask and bytesPerRow.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converts indexed pixels to 32-bit pixels through the palette.
 */
public class IndexedSourceToGray8Converter extends PaletteConverterBase {

    public IndexedSourceToGray8Converter(int imgWidth, int imgHeight, int srcBPP, ColorSpaceType srcPixelFormat, Rectangle2 destRect, ColorSpaceType destPixelFormat, int destBPP, IndexedPalette sourcePalette) {
        super(imgWidth, imgHeight, srcBPP, srcPixelFormat, destRect.copy(), destPixelFormat, destBPP, sourcePalette);
    }

    @Override
    protected byte[][] buildLookupTables(int[] colors) {
        // There is one table per source byte value 0..255. The inner loop writes four bytes per
        // packed index, so len must be at least 4 * pixelsPerByte.
        byte[][] aTables = new byte[256][];
        int len = bytesPerRow * pixelsPerByte;
        byte a;
        byte r;
        byte g;
        byte b;
        byte nGray;
        for (int i = 0; i < 256; i++) {
            aTables[i] = new byte[len];
            int nJ = 0;

            for (int j = 0; j < pixelsPerByte; j++) {
                // bit position of the j-th index within the byte
                int nBitNumber = 8 - bitsPerIndex * (j + 1);
                // Indices are read from the high bits down. With bitsPerIndex 2 and maxIndexMask
                // 3, byte 0xE4 yields indices 3, 2, 1, 0.
                int nIndex = (i >> nBitNumber) & maxIndexMask;
                int nColor = colors[nIndex];
                // The signed shift fills with sign bits, but the byte cast keeps only bits 24 to
                // 31.
                a = (byte) (nColor >> 24);
                r = (byte) ((nColor >> 16) & 0xFF);
                g = (byte) ((nColor >> 8) & 0xFF);
                b = (byte) (nColor & 0xFF);

                // Bytes are stored as blue, green, red, alpha, the reverse of the ARGB int's
                // order.
                nGray = (byte) b;
                aTables[i][nJ++] = nGray;
                nGray = (byte) g;
                aTables[i][nJ++] = nGray;
                nGray = (byte) r;
                aTables[i][nJ++] = nGray;
                aTables[i][nJ++] = a;
            }
        }
        return aTables;
    }
}
