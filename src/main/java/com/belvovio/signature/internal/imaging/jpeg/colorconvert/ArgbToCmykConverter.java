/*
 * Converts packed ARGB pixels to four bytes per pixel for a CMYK JPEG and ignores the alpha byte.
 * Black is taken as the smallest of the three inverted channels. It is then removed from cyan,
 * magenta and yellow, and every channel is written inverted, so 255 means no ink.
 */
package com.belvovio.signature.internal.imaging.jpeg.colorconvert;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegEncoder;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.core.api.imaging.internal.sink.ColorSpace2;

public class ArgbToCmykConverter extends JpegEncoder {
    public ArgbToCmykConverter(ColorSpace2 source) {
        this.source = source;
        this.colorType = PixelFormat2.createCmyk();
    }

    @Override
    protected void convertPixels(int[] from, byte[] to) {
        int index = 0;

        for (int i = 0; i < from.length; i++) {
            int px = from[i];

            byte red = (byte)(px >> 16 & 255);
            byte green = (byte)(px >> 8 & 255);
            byte blue = (byte)(px & 255);

            double c = 1.0 - (red & 255) / 255.0;
            double m = 1.0 - (green & 255) / 255.0;
            double y = 1.0 - (blue & 255) / 255.0;

            // Extract out kk
            double minCMY = MathUtils.min(MathUtils.min(MathUtils.min(1.0, c), m), y);

            // Distribute the extracted BG into CMY
            double kk = minCMY;
            // When black is within 0.001 of 1, the divisor 1 - minCMY below would be near zero.
            // Cyan, magenta and yellow are therefore set to 0, and all four bytes come out 0.
            if (MathUtils.abs((minCMY) - (1.0)) < 0.001) {
                c = (m = (y = 0.0));
            } else {
                c = (c - minCMY) / (1.0 - minCMY);
                m = (m - minCMY) / (1.0 - minCMY);
                y = (y - minCMY) / (1.0 - minCMY);
            }

            // (1-c)(1-kk) reduces to 1 minus the original cyan, so the first three bytes give back
            // red, green and blue, and the fourth gives the largest of them. Pure red gives 255,
            // 0, 0, 255. The (int) cast truncates, so float error can lower a byte by one.
            to[index++] = (byte)(int)MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * (1.0 - c) * (1.0 - kk)));

            to[index++] = (byte)(int)MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * (1.0 - m) * (1.0 - kk)));

            to[index++] = (byte)(int)MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * (1.0 - y) * (1.0 - kk)));

            to[index++] = (byte)(int)MathUtils.max(0.0, MathUtils.min(255.0, 255.0 * (1.0 - kk)));
        }
    }
}
