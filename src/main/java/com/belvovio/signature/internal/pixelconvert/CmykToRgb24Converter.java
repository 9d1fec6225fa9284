/*
 * Turns 3-byte pixels into 4-byte pixels. Each byte is inverted into an amount between 0 and 1,
 * and the smallest amount is taken as a shared k. The other amounts are rescaled against 1 - k,
 * and the three rescaled values and k are written as bytes.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class CmykToRgb24Converter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] src, int firstTargetOffset, int firstTargetCount, int width, int secondSourceOffset, byte[] firstSourceOffset, int secondTargetOffset, int sourceCount) {
        sourceFormat.getChannelCount();
        for (int y = 0; y < secondSourceOffset; y++) {
            int i = firstTargetOffset + (y * srcLineSize);
            int j = secondTargetOffset + (y * sourceCount);
            for (int x = 0; x < width; x++) {
                double c = 1 - ((src[i++] & 0xFF) / (double) 255);
                double m = 1 - ((src[i++] & 0xFF) / (double) 255);
                double y2 = 1 - ((src[i++] & 0xFF) / (double) 255);

                // The min with 1.0 never changes the result, because each amount is at most 1.
                double k = MathHelper.min(MathHelper.min(MathHelper.min(1.0, c), m), y2);
                double c2, m2, y3;
                // When k is within 0.001 of 1, the divisor 1 - k is almost zero, so the three
                // values are forced to 0. Bytes (0, 0, 0) take this branch and yield 0, 0, 0 and
                // 255 times k.
                if (MathHelper.abs(k - 1) < 0.001) {
                    c2 = 0;
                    m2 = 0;
                    y3 = 0;
                } else {
                    // Otherwise each amount is rescaled. Bytes (255, 0, 0) give amounts 0, 1 and 1
                    // with k = 0, so the values passed to roundToByte are 0, 255, 255 and 0.
                    c2 = (c - k) / (1 - k);
                    m2 = (m - k) / (1 - k);
                    y3 = (y2 - k) / (1 - k);
                }

                // Each value is clamped to 0..255 before it becomes a byte.
                byte r = TypeUtils.roundToByte(MathHelper.max(0.0, MathHelper.min(255.0, 255 * c2)));
                byte g = TypeUtils.roundToByte(MathHelper.max(0.0, MathHelper.min(255.0, 255 * m2)));
                byte b = TypeUtils.roundToByte(MathHelper.max(0.0, MathHelper.min(255.0, 255 * y3)));
                byte k2 = TypeUtils.roundToByte(MathHelper.max(0.0, MathHelper.min(255.0, 255 * k)));

                firstSourceOffset[j++] = r;
                firstSourceOffset[j++] = g;
                firstSourceOffset[j++] = b;
                firstSourceOffset[j++] = k2;
            }
        }
    }

}
