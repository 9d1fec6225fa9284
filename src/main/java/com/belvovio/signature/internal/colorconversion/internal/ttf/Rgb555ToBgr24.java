/*
 * Expands two-byte 5-5-5 pixels into three bytes, scaling each five-bit field to 0..255 and
 * writing the low field first, then the middle and high fields.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.CastHelper;

public class Rgb555ToBgr24 extends ColorConverter
{
    private static final int BYTES_PER_PIXEL = 2;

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
                int offset = w * BYTES_PER_PIXEL;
                // The two source bytes are combined low byte first.
                int rgb = src[srcPos + offset] & 0xFF |
                    (src[srcPos + offset + 1] & 0xFF) << 8;

                // Scaling by 255 / 31 plus 0.5 before the cast maps field 31 to 255.5 and field 16
                // to about 132.1, so field ends reach 0 and 255.
                byte r = CastHelper.castToByte(Double.valueOf((255.0 / 31) *
                    ((rgb & 0x7C00) >> 10) + 0.5), 14);
                byte g = CastHelper.castToByte(Double.valueOf((255.0 / 31) *
                    ((rgb & 0x3E0) >> 5) + 0.5), 14);
                byte b = CastHelper.castToByte(Double.valueOf((255.0 / 31) * (rgb & 0x1F) + 0.5), 14);

                dst[dstPos++] = b;
                dst[dstPos++] = g;
                dst[dstPos++] = r;
            }
        }
    }
}
