/*
 * Decodes two-byte 5-5-5 pixels, scales each field to 0..255 and writes one weighted gray byte per
 * pixel.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.CastHelper;

public class Rgb555ToGray8Plain extends ColorConverter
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
            int offset = 0;

            for (int w = 0; w < width; w++)
            {
                // Bytes combine low byte first; bits 10-14 are read as red, 5-9 as green and 0-4
                // as blue.
                int rgb = src[srcPos + offset] & 0xFF |
                    (src[srcPos + offset + 1] & 0xFF) << 8;

                byte r = CastHelper.castToByte(Double.valueOf((255.0 / 31) *
                    ((rgb & 0x7C00) >> 10) + 0.5), 14);
                byte g = CastHelper.castToByte(Double.valueOf((255.0 / 31) *
                    ((rgb & 0x3E0) >> 5) + 0.5), 14);
                byte b = CastHelper.castToByte(Double.valueOf((255.0 / 31) *
                    (rgb & 0x1F) + 0.5), 14);

                // Weights 0.2126, 0.7152 and 0.0722 sum to 1; a pixel with fields 31, 0, 0 decodes
                // to 255, 0, 0 and gives about 54.2 before the cast.
                dst[dstPos++] =
                    CastHelper.castToByte(
                        Double.valueOf(0.2126 * (r & 0xFF) + 0.7152 * (g & 0xFF) + 0.0722 * (b & 0xFF)),
                        14);

                offset += BYTES_PER_PIXEL;
            }
        }
    }
}
