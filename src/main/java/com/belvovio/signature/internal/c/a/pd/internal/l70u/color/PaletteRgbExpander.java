/*
 * Precomputes a 256-row table that maps each possible packed index byte to the R, G, B bytes of
 * the palette colors it holds, with the leftmost pixel taken from the byte's highest bits. Alpha
 * is discarded, so each pixel takes three bytes and bytesPerColor must be at least 3 for the
 * writes to fit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette2;

class PaletteRgbExpander extends PaletteDecoderBase {
    public PaletteRgbExpander(int width, int height, int depth, ColorModel3 sourceModel, Rectangle2 bounds, ColorModel3 targetModel, int targetDepth, ColorPalette2 palette) {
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
                // The shift is 8 − (j + 1) × bitsPerPixel. With 4-bit indices, j = 0 reads bits
                // 4–7 and j = 1 reads bits 0–3.
                int argb = colors[(i >> 8 - (j + 1) * this.bitsPerPixel) & this.indexMask];
                byte r = (byte)((argb >> 16) & 0xFF);
                byte g = (byte)((argb >> 8) & 0xFF);
                byte b = (byte)((argb) & 0xFF);
                result[i][offset++] = r;
                result[i][offset++] = g;
                result[i][offset++] = b;
            }
        }
        return result;
    }
}
