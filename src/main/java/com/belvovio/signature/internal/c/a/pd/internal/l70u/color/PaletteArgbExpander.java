/*
 * Builds a 256-row lookup table that turns every possible packed index byte into the palette
 * colors of the pixels it holds, written as R, G, B, A bytes. A packed source byte then maps to
 * its expanded pixels by a single table lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette2;

class PaletteArgbExpander extends PaletteDecoderBase {
    public PaletteArgbExpander(int width, int height, int depth, ColorModel3 sourceModel, Rectangle2 bounds, ColorModel3 targetModel, int targetDepth, ColorPalette2 palette) {
        super(width, height, depth, sourceModel, bounds.copy(), targetModel, targetDepth, palette);
    }

    @Override
    protected byte[][] expandPalette(int[] colors) {
        byte[][] result = new byte[256][];
        int stride = this.bytesPerColor * this.colorsPerByte;
        for (int i = 0; i < 256; i++) {
            result[i] = new byte[stride];
            int offset = 0;
            for (int j = 0; j < this.colorsPerByte; j++) {
                // Pixel j takes the bits just below those of the previous pixel, most significant
                // first. With bitsPerPixel 2 and indexMask 3, byte 228 (binary 11100100) gives
                // indices 3, 2, 1, 0. colors must hold an entry for every masked index.
                int argb = colors[(i >> 8 - (j + 1) * this.bitsPerPixel) & this.indexMask];
                byte a = (byte)((argb >> 24));
                byte r = (byte)((argb >> 16) & 0xFF);
                byte g = (byte)((argb >> 8) & 0xFF);
                byte b = (byte)((argb) & 0xFF);
                // Four bytes are written per pixel, so each row only fits when bytesPerColor is at
                // least 4.
                result[i][offset++] = r;
                result[i][offset++] = g;
                result[i][offset++] = b;
                result[i][offset++] = a;
            }
        }
        return result;
    }
}
