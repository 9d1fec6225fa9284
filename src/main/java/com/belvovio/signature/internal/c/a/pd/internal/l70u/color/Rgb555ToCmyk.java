/*
 * Decodes little-endian 5-5-5 pixels to 8-bit red, green and blue values and splits them into
 * cyan, magenta, yellow and a shared black part. It then writes three bytes per pixel rebuilt from
 * that split. Source rows advance by the inherited lineSize and target rows by targetStride.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class Rgb555ToCmyk extends BitPackingConverter {
    private static final int bytesPerPixel = 2;

    public Rgb555ToCmyk(int width, int height, int depth, ColorModel3 sourceModel, Rectangle2 bounds, ColorModel3 targetModel, int targetDepth) {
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
                // Fields are scaled to 0–255 with rounding, so the smallest nonzero channel is 8.
                byte r = (byte)((((pixel & 0x7C00) >> 10) / (31D) * 255) + 0.5);
                byte g = (byte)((((pixel & 0x03E0) >> 5) / (31D) * 255) + 0.5);
                byte b = (byte)((((pixel & 0x001F)) / (31D) * 255) + 0.5);

                double c = 1 - ((r & 0xff) / 255D);
                double m = 1 - ((g & 0xff) / 255D);
                double y = 1 - ((b & 0xff) / 255D);
                // k is the smallest of c, m and y. The extra min with 1 cannot lower it, because
                // each of those is at most 1.
                double k = MathHelper.min(MathHelper.min(MathHelper.min(1, c), m), y);
                double cm, mm, ym;
                // Only a pixel whose three channels are all 0 gets k within 0.001 of 1, since a
                // channel of 8 already gives k of about 0.969. The branch keeps (c − k) / (1 − k)
                // from dividing by zero.
                if (MathHelper.abs(k - 1) < 0.001) {
                    cm = 0;
                    mm = 0;
                    ym = 0;
                } else {
                    cm = (c - k) / (1 - k);
                    mm = (m - k) / (1 - k);
                    ym = (y - k) / (1 - k);
                }

                // (1 − cm) × (1 − k) works out to 1 − c, so each written byte follows the decoded
                // red, green or blue value. It is clamped to 0–255 and truncated, which can leave
                // it one below; black pixels write 0.
                target[targetIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, (255 * (1 - cm) * (1 - k))));
                target[targetIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, (255 * (1 - mm) * (1 - k))));
                target[targetIndex++] = (byte) MathHelper.max(0, MathHelper.min(255, (255 * (1 - ym) * (1 - k))));
                // Two source bytes are consumed per pixel; byteOffset restarts at 0 on each row.
                byteOffset += 2;
            }
        }
    }
}
