/*
 * Decodes little-endian 16-bit 5-5-5 pixels into four bytes each, in blue, green, red,
 * opaque-alpha order. Each source row starts at sourceOffset + row × lineSize and each target row
 * at targetOffset + row × targetStride. Bit 15 of a pixel is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

public class Rgb555ToArgb extends BitPackingConverter {
    private static final int bytesPerPixel = 2;

    public Rgb555ToArgb(int width, int height, int depth, ColorModel3 sourceModel, Rectangle2 bounds, ColorModel3 targetModel, int targetDepth) {
        super(width, height, depth, sourceModel, bounds.copy(), targetModel, targetDepth);
    }

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceX, int width, int height, byte[] target, int targetOffset, int targetStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + this.lineSize * row;
            int targetIndex = row * targetStride + targetOffset;
            for (int column = 0; column < width; column++) {
                int position = rowStart + column * bytesPerPixel;
                // The low byte comes first, so bytes 0x17, 0x41 form pixel 0x4117.
                int pixel = (source[position] & 0xff) |
                        ((source[position + 1] & 0xff) << 8);
                // Each 5-bit field v becomes round(v × 255 / 31). Pixel 0x4117 decodes to red 16 →
                // 132, green 8 → 66 and blue 23 → 189, and a field of 31 maps to 255.
                byte r = (byte)((((pixel & 0x7C00) >> 10) / (31D) * 255) + 0.5);
                byte g = (byte)((((pixel & 0x03E0) >> 5) / (31D) * 255) + 0.5);
                byte b = (byte)((((pixel & 0x001F)) / (31D) * 255) + 0.5);
                target[targetIndex++] = b;
                target[targetIndex++] = g;
                target[targetIndex++] = r;
                target[targetIndex++] = (byte) 0xff;
            }
        }
    }
}
