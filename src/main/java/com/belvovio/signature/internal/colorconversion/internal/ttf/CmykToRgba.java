/*
 * Turns three-byte pixels, plus any padding implied by srcBitsPerPixel, into four-byte pixels. It
 * inverts the channels, removes their common black level and rebuilds color and a fourth byte from
 * it. Rows are located with srcLineSize and dstStride.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.CastHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;

public class CmykToRgba extends ColorConverter
{
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
        int dstOffset, int dstStride)
    {
        for (int h = 0; h < height; h++)
        {
            int srcPos = srcOffset + srcLineSize * h;
            int dstPos = h * dstStride + dstOffset;

            for (int w = 0; w < width; w++)
            {
                byte y = src[srcPos++];
                byte cb = src[srcPos++];
                byte cr = src[srcPos++];

                // Skips bytes beyond the first three; with 32 bits per pixel that is (32 - 24) / 8
                // = 1 byte.
                srcPos += (srcBitsPerPixel - 24) / 8;

                // All-zero input is handled here because it makes dk = 1, and the division by 1 -
                // dk below would then be zero by zero; dk reaches 1 only in this case.
                if ((y & 0xFF) == 0 && (cb & 0xFF) == 0 && (cr & 0xFF) == 0)
                {
                    dst[dstPos++] = 0;
                    dst[dstPos++] = 0;
                    dst[dstPos++] = 0;
                    dst[dstPos++] = 0;
                }
                else if ((y & 0xFF) == 255 && (cb & 0xFF) == 255 && (cr & 0xFF) == 255)
                {
                    dst[dstPos++] = (byte)0xFF;
                    dst[dstPos++] = (byte)0xFF;
                    dst[dstPos++] = (byte)0xFF;
                    dst[dstPos++] = (byte)0xFF;
                }
                else
                {
                    double dc = 1 - (y & 0xFF) / 255.0;
                    double dm = 1 - (cb & 0xFF) / 255.0;
                    double dy = 1 - (cr & 0xFF) / 255.0;

                    double dk = MathUtil.min(MathUtil.min(MathUtil.min(1.0, dy), dm), dc);

                    // Since (1 - dy') * (1 - dk) equals 1 - dy, r, g and b reproduce the third,
                    // second and first source bytes up to rounding, and the fourth byte equals the
                    // largest of the three; e.g. bytes 255, 128, 0 give 0, 128, 255, 255.
                    dy = (dy - dk) / (1 - dk);
                    dm = (dm - dk) / (1 - dk);
                    dc = (dc - dk) / (1 - dk);

                    byte r = CastHelper.castToByte(Double.valueOf(MathUtil.max(0.0,
                        MathUtil.min(255.0, 255.0 * (1 - dy) * (1 - dk)))), 14);
                    byte g = CastHelper.castToByte(Double.valueOf(MathUtil.max(0.0,
                        MathUtil.min(255.0, 255.0 * (1 - dm) * (1 - dk)))), 14);
                    byte b = CastHelper.castToByte(Double.valueOf(MathUtil.max(0.0,
                        MathUtil.min(255.0, 255.0 * (1 - dc) * (1 - dk)))), 14);
                    byte a = CastHelper.castToByte(Double.valueOf(MathUtil.max(0.0,
                        MathUtil.min(255.0, 255.0 * (1 - dk)))), 14);

                    dst[dstPos++] = r;
                    dst[dstPos++] = g;
                    dst[dstPos++] = b;
                    dst[dstPos++] = a;
                }
            }
        }
    }
}
