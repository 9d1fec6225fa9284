/*
 * Converts little-endian 5-5-5 pixels into two-byte gray-plus-alpha pixels, with the alpha byte
 * always 0xFF. Each row is handled on its own, with the source row found by lineSize and the
 * target row by targetStride, so the target needs 2 × width bytes per row.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

public class Rgb555ToGrayAlpha extends BitPackingConverter {
    private static final int bytesPerPixel = 2;

    public Rgb555ToGrayAlpha(int width, int height, int depth, ColorModel3 sourceModel, Rectangle2 bounds, ColorModel3 targetModel, int targetDepth) {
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
                // Bits 10–14, 5–9 and 0–4 hold red, green and blue. Each 5-bit value v becomes
                // round(v × 255 / 31); for example, 16 → 132.
                byte r = (byte)((((pixel & 0x7C00) >> 10) / (31D) * 255) + 0.5);
                byte g = (byte)((((pixel & 0x03E0) >> 5) / (31D) * 255) + 0.5);
                byte b = (byte)((((pixel & 0x001F)) / (31D) * 255) + 0.5);
                // Green dominates the weighted sum: a pixel with only green at full strength gives
                // 0.7152 × 255 = 182.376, stored as 182.
                target[targetIndex++] = (byte)(0.2126 * (r & 0xFF) + 0.7152 * (g & 0xFF) + 0.0722 * (b & 0xFF));
                target[targetIndex++] = (byte) 0xff;
                byteOffset += 2;
            }
        }
    }
}
