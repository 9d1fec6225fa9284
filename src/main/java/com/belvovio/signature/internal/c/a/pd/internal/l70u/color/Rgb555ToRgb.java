/*
 * Widens little-endian 5-5-5 pixels into 24-bit pixels stored as red, green, blue. Every row is
 * handled independently: source rows start lineSize bytes apart from sourceOffset, and target rows
 * start targetStride bytes apart from targetOffset. Two source bytes are read per pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

public class Rgb555ToRgb extends BitPackingConverter {
    private static final int bytesPerPixel = 2;

    public Rgb555ToRgb(int width, int height, int depth, ColorModel3 sourceModel, Rectangle2 bounds, ColorModel3 targetModel, int targetDepth) {
        super(width, height, depth, sourceModel, bounds.copy(), targetModel, targetDepth);
    }

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceX, int width, int height, byte[] target, int targetOffset, int targetStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + this.lineSize * row;
            int targetIndex = row * targetStride + targetOffset;
            int byteOffset = 0;
            for (int column = 0; column < width; column++) {
                int position = rowStart + byteOffset;
                // The first byte holds the low 8 bits, so bytes 0x00, 0x7C give 0x7C00, which is
                // pure red.
                int pixel = (source[position] & 0xff) |
                        ((source[position + 1] & 0xff) << 8);
                // Each field is scaled as v × 255 / 31 + 0.5 and truncated, so 0x7C00 yields red
                // 255, green 0 and blue 0.
                byte r = (byte)((((pixel & 0x7C00) >> 10) / (31D) * 255) + 0.5);
                byte g = (byte)((((pixel & 0x03E0) >> 5) / (31D) * 255) + 0.5);
                byte b = (byte)((((pixel & 0x001F)) / (31D) * 255) + 0.5);
                target[targetIndex++] = r;
                target[targetIndex++] = g;
                target[targetIndex++] = b;
                byteOffset += 2;
            }
        }
    }
}
