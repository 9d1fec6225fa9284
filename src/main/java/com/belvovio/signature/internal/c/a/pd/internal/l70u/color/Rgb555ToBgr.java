/*
 * Expands little-endian 5-5-5 pixels, two source bytes each, into three bytes per pixel with blue
 * first and red last. Row starts come from the inherited lineSize and the supplied targetStride,
 * so padding at the end of either row is left untouched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

public class Rgb555ToBgr extends BitPackingConverter {
    private static final int bytesPerPixel = 2;

    public Rgb555ToBgr(int width, int height, int depth, ColorModel3 sourceModel, Rectangle2 bounds, ColorModel3 targetModel, int targetDepth) {
        super(width, height, depth, sourceModel, bounds.copy(), targetModel, targetDepth);
    }

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceX, int width, int height, byte[] target, int targetOffset, int targetStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + this.lineSize * row;
            int targetIndex = row * targetStride + targetOffset;
            for (int column = 0; column < width; column++) {
                int position = rowStart + column * bytesPerPixel;
                int pixel = (source[position] & 0xff) |
                        ((source[position + 1] & 0xff) << 8);
                // Red sits in bits 10–14, green in 5–9 and blue in 0–4. Each is scaled to 0–255
                // with rounding, so a field of 1 becomes 8 and 31 becomes 255.
                byte r = (byte)((((pixel & 0x7C00) >> 10) / (31D) * 255) + 0.5);
                byte g = (byte)((((pixel & 0x03E0) >> 5) / (31D) * 255) + 0.5);
                byte b = (byte)((((pixel & 0x001F)) / (31D) * 255) + 0.5);
                // Output order is blue, green, red, even though decoding produces red first.
                target[targetIndex++] = b;
                target[targetIndex++] = g;
                target[targetIndex++] = r;
            }
        }
    }
}
