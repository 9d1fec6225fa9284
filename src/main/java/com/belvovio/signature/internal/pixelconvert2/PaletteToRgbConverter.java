/*
 * Supplies the palette-expansion table for three-byte output. Each byte value maps to the red,
 * green and blue bytes of every palette entry packed into it, taken from bits 16 to 23, 8 to 15
 * and 0 to 7 of the entry.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

class PaletteToRgbConverter extends PaletteConverterBase {
    public PaletteToRgbConverter(final int sourceBitsPerPixel, final int sourceLineSize,
            final int pixelWidth, final ColorSpaceType sourceFormat, final Rectangle2 desiredBounds,
            final ColorSpaceType destFormat, final int destBitsPerPixel, final IndexedPalette sourcePalette) {
        super(sourceBitsPerPixel, sourceLineSize, pixelWidth, sourceFormat, desiredBounds.copy(),
                destFormat, destBitsPerPixel, sourcePalette);
    }

    @Override
    protected byte[][] buildLookupTables(final int[] indexedPalette) {
        byte[][] outLookup = new byte[256][];
        int indexPos;
        int bytesPerByte = this.bytesPerRow * this.pixelsPerByte;
        for (int srcByte = 0; srcByte < 256; srcByte++) {
            // Entries are sized from bytesPerRow while three bytes are written per pixel, so a
            // 24-bit destination fills each entry exactly.
            outLookup[srcByte] = new byte[bytesPerByte];
            indexPos = 0;

            for (int iPix = 0; iPix < this.pixelsPerByte; iPix++) {
                // Indices are read from the most significant bits first. For example, with 4-bit
                // indices byte 0xA3 yields index 10 at shift 4 and then index 3 at shift 0, so its
                // entry holds the colors of palette[10] then palette[3]. The palette needs at
                // least maxIndexMask + 1 entries, or the lookup throws
                // ArrayIndexOutOfBoundsException.
                final int shift = 8 - (iPix + 1) * this.sourceBitsPerPixel;
                final int index = (srcByte >> shift) & this.maxIndexMask;
                final int value = indexedPalette[index];

                final byte r = (byte) ((value >> 16) & 0xff);
                final byte g = (byte) ((value >> 8) & 0xff);
                final byte b = (byte) (value & 0xff);

                outLookup[srcByte][indexPos++] = r;
                outLookup[srcByte][indexPos++] = g;
                outLookup[srcByte][indexPos++] = b;
            }
        }

        return outLookup;
    }
}
