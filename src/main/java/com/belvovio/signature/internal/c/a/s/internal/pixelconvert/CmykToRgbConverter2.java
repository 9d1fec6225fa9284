/*
 * Converts each 4-byte pixel to 4 output bytes, reading only the first three source bytes. They
 * are inverted to 0–1 amounts, and the smallest, capped at 1, becomes k. The other amounts are
 * normalised against k, and all four results are scaled and clamped to 0–255 bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class CmykToRgbConverter2 extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int x, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int _y = 0, sPtr = offset, dPtr = destOffset; _y < height; _y++, sPtr += lineSize, dPtr += destStride)
            for (int _x = 0, s = sPtr, d = dPtr; _x < width; _x++) {
                double c = 1.0 - ((double) (data[s++] & 0xff)) / 255;
                double m = 1.0 - ((double) (data[s++] & 0xff)) / 255;
                double y = 1.0 - ((double) (data[s++] & 0xff)) / 255;
                s++; // the 4-th byte is not used

                double k = MathUtil.min(MathUtil.min(MathUtil.min(1.0, c), m), y);

                double r, g, b;
                // When k is within 0.001 of 1, 1 − k is close to zero, so the division is skipped
                // and all three channels become 0; source bytes 0, 0, 0 give outputs 0, 0, 0, 255,
                // while 255, 128, 0 give k = 0 and outputs 0, 127, 255, 0.
                if (MathUtil.abs(k - 1.0) < 0.001) {
                    r = g = b = 0;
                } else {
                    r = (c - k) / (1.0 - k);
                    g = (m - k) / (1.0 - k);
                    b = (y - k) / (1.0 - k);
                }

                // get color and clamp value
                r = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * r));
                g = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * g));
                b = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * b));

                dest[d++] = TypeHelper.toByte(Double.valueOf(r), 14);
                dest[d++] = TypeHelper.toByte(Double.valueOf(g), 14);
                dest[d++] = TypeHelper.toByte(Double.valueOf(b), 14);
                dest[d++] = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * k))), 14);
            }
    }
}
