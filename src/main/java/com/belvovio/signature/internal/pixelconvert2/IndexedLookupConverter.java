/*
 * For every possible source byte from 0 to 255, buildLookupTables precomputes the colors of all
 * palette indices packed in that byte. Each packed index is expanded into four output bytes. This
 * lets a whole source byte be turned into pixels with one table lookup.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

class IndexedLookupConverter extends PaletteConverterBase {
    public IndexedLookupConverter(int sourceOffset, int sourceLineSize, int sourceBitsPerPixel, ColorSpaceType sourceFormat, Rectangle2 sourceRectangle, ColorSpaceType destinationFormat, int destinationBitsPerPixel, IndexedPalette sourcePalette) {
        super(sourceOffset, sourceLineSize, sourceBitsPerPixel, sourceFormat, sourceRectangle.copy(), destinationFormat, destinationBitsPerPixel, sourcePalette);
    }

    @Override
    protected byte[][] buildLookupTables(int[] palette) {
        final byte[][] lookup = new byte[256][];
        // Each entry receives four bytes per packed index, so lookupRowBytes must be at least 4 *
        // pixelsPerByte for the writes below to fit.
        final int lookupRowBytes = this.bytesPerRow * this.pixelsPerByte;

        for (int index = 0; index < 256; index++) {
            lookup[index] = new byte[lookupRowBytes];
            int u = 0;
            for (int itr = 0; itr < this.pixelsPerByte; ++itr) {
                // palette index packed at this position, most significant bits first
                int maskedIndex = (index >> (8 - (itr + 1) * this.sourceBitsPerPixel)) & this.maxIndexMask;
                final int color = palette[maskedIndex];
                final byte a = (byte) (color >> 24);
                final byte r = (byte) ((color >> 16) & 0xFF);
                final byte g = (byte) ((color >> 8) & 0xFF);
                final byte b = (byte) (color & 0xFF);
                // Output order is red, green, blue, alpha, whereas the palette int holds alpha in
                // its top byte.
                lookup[index][u++] = r;
                lookup[index][u++] = g;
                lookup[index][u++] = b;
                lookup[index][u++] = a;
            }
        }
        return lookup;
    }
}
