/*
 * Converts packed 24-bit red, green, blue pixels into four-byte C, M, Y, K pixels. convertLine
 * calls PassThroughConverter.prepare() once before touching any pixel. It then walks each row from
 * sourceOffset + row × lineSize and writes from targetOffset + row × targetStride.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class RgbToCmyk extends BitPackingConverter {
    public RgbToCmyk(int width, int height, int depth, ColorModel3 sourceModel, Rectangle2 bounds, ColorModel3 targetModel, int targetDepth) {
        super(width, height, depth, sourceModel, bounds.copy(), targetModel, targetDepth);
    }

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceX, int width, int height, byte[] target, int targetOffset, int targetStride) {
        PassThroughConverter.prepare();
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + this.lineSize * row;
            int targetIndex = row * targetStride + targetOffset;
            int sourceIndex = rowStart;
            for (int column = 0; column < width; column++) {
                byte r = source[sourceIndex++];
                byte g = source[sourceIndex++];
                byte b = source[sourceIndex++];

                double c = 1 - ((r & 0xff) / 255D);
                double m = 1 - ((g & 0xff) / 255D);
                double y = 1 - ((b & 0xff) / 255D);
                // k is the amount common to all three of c, m and y, taken as the smallest of
                // them.
                double k = MathHelper.min(MathHelper.min(MathHelper.min(1, c), m), y);
                double cm, mm, ym;
                // Only pure black (0, 0, 0) puts k within 0.001 of 1, because a single channel of
                // 1 already makes k about 0.996. This branch zeroes the color parts instead of
                // dividing by 1 − k = 0.
                if (MathHelper.abs(k - 1) < 0.001) {
                    cm = 0;
                    mm = 0;
                    ym = 0;
                } else {
                    cm = (c - k) / (1 - k);
                    mm = (m - k) / (1 - k);
                    ym = (y - k) / (1 - k);
                }

                // Values are clamped to 0–255 and truncated. Pure red (255, 0, 0) gives 0, 255,
                // 255, 0, and black gives 0, 0, 0, 255.
                target[targetIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * cm));
                target[targetIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * mm));
                target[targetIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * ym));
                target[targetIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, 255 * k));
            }
        }
    }
}
