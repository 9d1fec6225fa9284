/*
 * Reduces little-endian 5-5-5 pixels, two bytes each, to one 8-bit gray byte per pixel. Each field
 * is first widened to 0–255 with rounding and then combined with luma weights. Rows are located
 * with the inherited lineSize and the given targetStride.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

public class Rgb555ToGray extends BitPackingConverter {
    private static final int bytesPerPixel = 2;

    public Rgb555ToGray(int width, int height, int depth, ColorModel3 sourceModel, Rectangle2 bounds, ColorModel3 targetModel, int targetDepth) {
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
                int pixel = (source[position] & 0xff) |
                        ((source[position + 1] & 0xff) << 8);
                byte r = (byte)((((pixel & 0x7C00) >> 10) / (31D) * 255) + 0.5);
                byte g = (byte)((((pixel & 0x03E0) >> 5) / (31D) * 255) + 0.5);
                byte b = (byte)((((pixel & 0x001F)) / (31D) * 255) + 0.5);
                // Weights 0.2126, 0.7152 and 0.0722 apply to red, green and blue, and the sum is
                // truncated. Pixel 0x4117 (132, 66, 189) gives 28.06 + 47.20 + 13.65 = 88.91,
                // stored as 88.
                target[targetIndex++] = (byte)(0.2126 * (r & 0xFF) + 0.7152 * (g & 0xFF) + 0.0722 * (b & 0xFF));
                // byteOffset resets each row, so padding at the end of a source row never shifts
                // later pixels.
                byteOffset += 2;
            }
        }
    }
}
