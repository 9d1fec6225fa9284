/*
 * Packs three-byte pixels into two-byte 5-5-5 values, low byte first. The first source byte fills
 * bits 0-4, the second bits 5-9 and the third bits 10-14, and bit 15 stays zero.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.CastHelper;

public class Rgb555Packer2 extends ColorConverter
{
    private static final int CHANNEL_BYTES = 3;
    private static final int MAX_5BIT = (1 << 5) - 1;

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
                // Source pixels are taken three bytes apart regardless of srcBitsPerPixel.
                int offset = srcPos + w * CHANNEL_BYTES;

                byte r = src[offset++];
                byte g = src[offset++];
                byte b = src[offset];

                // Each byte is divided by 255 / 31 and 0.5 is added before the cast, e.g. 128
                // becomes about 16.06; masking with MAX_5BIT keeps five bits before each field is
                // shifted into place.
                int rgb555 =
                    MAX_5BIT &
                        CastHelper.castToInt32(
                            (r & 0xFF) / (255.0 / (double)MAX_5BIT) + 0.5,
                            14)
                        |
                        (MAX_5BIT &
                            CastHelper.castToInt32(
                                (g & 0xFF) / (255.0 / (double)MAX_5BIT) + 0.5,
                                14))
                            << 5 |
                        (MAX_5BIT &
                            CastHelper.castToInt32(
                                (b & 0xFF) / (255.0 / (double)MAX_5BIT) + 0.5,
                                14))
                            << 10;

                // Bits 0-7 are written first, then bits 8-15.
                dst[dstPos++] = (byte)(rgb555 & 0xFF);
                dst[dstPos++] = (byte)((rgb555 & 0xFF00) >> 8);
            }
        }
    }
}
