/*
 * Converts three-byte pixels to four output bytes in doubles. Each byte is inverted as 1 -
 * value/255, and K is the smallest inverted value. The other three are rescaled by 1 - K, then
 * every result is multiplied by 255, clamped to 0..255 and stored. The fourth output byte is
 * always K.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class RgbToCmyk extends ColorConverter {
    public RgbToCmyk(int width, int height, int srcStride, ColorModel2 srcModel,
                     ColorModel3 model, ColorModel2 destModel, int destStride) {
        super(width, height, srcStride, srcModel, model.getModel(), destModel, destStride);
    }

    @Override
    protected void convert(byte[] src, int srcIndex, int srcStride, int width, int height, byte[] dst, int destIndex,
                           int destStride) {
        int row, col, x;
        double k, c, y, m;
        double r, g, b;
        int srcRowIndex;
        int destRowIndex;
        for (row = 0; row < height; row++) {
            srcRowIndex = srcIndex + sourceStride * row;
            destRowIndex = destIndex + row * destStride;
            for (x = 0, col = srcRowIndex; x < width; x++) {
                r = (src[col++] & 0xFFL) / 255.0;
                g = (src[col++] & 0xFFL) / 255.0;
                b = (src[col++] & 0xFFL) / 255.0;
                r = 1d - r;
                g = 1d - g;
                b = 1d - b;
                // For the input (255, 0, 0), the inverted values are (0, 1, 1) and K is 0, so c =
                // 0, m = 1 and y = 1.
                k = MathHelper.min(MathHelper.min(MathHelper.min(1d, b), g), r);
                // Near-black pixels, with K within 0.001 of 1, get zero for the other three
                // values. This avoids dividing by a near-zero 1 - K.
                if (MathHelper.abs(k - 1) < 0.001) {
                    c = 0;
                    y = 0;
                    m = 0;
                } else {
                    c = (r - k) / (1 - k);
                    m = (g - k) / (1 - k);
                    y = (b - k) / (1 - k);
                }
                c = 255.0 * c;
                m = 255.0 * m;
                y = 255.0 * y;
                k = 255.0 * k;
                // Bytes are written as y, m, c, k, so the value from the third source byte comes
                // first. For (255, 0, 0) the output is 255, 255, 0, 0.
                dst[destRowIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, y));
                dst[destRowIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, m));
                dst[destRowIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, c));
                dst[destRowIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, k));
            }
        }
    }
}
