/*
 * Precomputes, for every possible packed index byte, the two-byte 5-5-5 encodings of the palette
 * colors that byte holds. Each encoding is written lowest byte first, and pixels run from the
 * byte's high bits down. Alpha is dropped, and bit 15 of each value stays zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette2;

/**
 * Expands palette entries into little-endian RGB 555 pixel values.
 */
public class PaletteRgb555Packer extends PaletteDecoderBase {
    /**
     * 31 serves both as the scale for 8-to-5-bit rounding and as the mask for a 5-bit field.
     */
    private static final int channelMask = 0x1f;

    public PaletteRgb555Packer(int width, int height, int depth, ColorModel3 sourceModel, Rectangle2 bounds, ColorModel3 targetModel, int targetDepth, ColorPalette2 palette) {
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
                int argb = colors[(i >> 8 - (j + 1) * this.bitsPerPixel) & this.indexMask];
                // Each channel becomes round(v / 255 × 31); blue fills bits 0–4, green bits 5–9
                // and red bits 10–14. For 0xFF8040C0, blue 192 → 23, green 64 → 8 and red 128 →
                // 16, giving 0x4117, which is written as 0x17 then 0x41.
                int expanded = (((int)((argb & 0xFF) / 255D * channelMask + 0.5)) & channelMask) |
                        ((((int)(((argb >> 8) & 0xFF) / 255D * channelMask + 0.5)) & channelMask) << 5) |
                        ((((int)(((argb >> 16) & 0xFF) / 255D * channelMask + 0.5)) & channelMask) << 10);
                result[i][offset++] = (byte)(expanded & 0xFF);
                result[i][offset++] = (byte)((expanded & 0xFF00) >> 8);
            }
        }
        return result;
    }
}
