/*
 * Reduces four-byte pixels to one gray byte each. It weights the third byte by 0.2126, the second
 * by 0.7152 and the first by 0.0722, and ignores the fourth byte.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class BgraToGray extends ColorConverter {
    public BgraToGray(int width, int height, int srcStride, ColorModel2 srcModel,
                      ColorModel3 model, ColorModel2 destModel, int destStride) {
        super(width, height, srcStride, srcModel, model.getModel(), destModel, destStride);
    }

    @Override
    protected void convert(byte[] src, int srcIndex, int srcStride, int width, int height, byte[] dst, int destIndex,
                           int destStride) {
        int row, col, x;
        int y;
        int r, g, b;
        int srcRowIndex;
        int destRowIndex;
        for (row = 0; row < height; row++) {
            srcRowIndex = srcIndex + sourceStride * row;
            destRowIndex = destIndex + row * destStride;
            for (x = 0, col = srcRowIndex; x < width; x++) {
                b = src[col++] & 0xFF;
                g = src[col++] & 0xFF;
                r = src[col++] & 0xFF;
                col++;
                // The weighted sum is truncated, not rounded. A pixel with only the second byte at
                // 255 gives 0.7152*255 = 182.376, stored as 182.
                y = (int) (0.2126 * r + 0.7152 * g + 0.0722 * b);
                dst[destRowIndex++] = (byte) y;
            }
        }
    }
}
