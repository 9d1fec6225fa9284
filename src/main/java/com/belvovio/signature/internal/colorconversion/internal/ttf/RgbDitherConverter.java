/*
 * Maps two-byte 5-5-5 pixels to the nearest palette index and packs those indices into destination
 * bytes, high bits first. Palette data and limits come from the base class.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.CastHelper;

public class RgbDitherConverter extends PaletteConverter
{
    /**
     * Holds the byte being filled; it is cleared after each write.
     */
    private byte bitBuffer;

    @Override
    protected void convertRowsShifted(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
        int dstOffset, int dstStride, int pixelOffset)
    {
        for (int h = 0; h < height; h++)
        {
            int srcPos = srcOffset + srcLineSize * h;
            int dstPos = h * dstStride + dstOffset;
            int xshift = pixelOffset;

            for (int w = 0; w < width; w++)
            {
                int origin = w * srcBytesPerPixel;
                int rgb = src[srcPos + origin] & 0xFF |
                    (src[srcPos + origin + 1] & 0xFF) << 8;

                // 8.225806451612904 is 255 / 31, so field 31 becomes 255.5 before the cast and
                // field 0 becomes 0.5.
                int r = CastHelper.castToInt32(8.225806451612904 * ((rgb & 0x7C00) >> 10) + 0.5, 14);
                int g = CastHelper.castToInt32(8.225806451612904 * ((rgb & 0x3E0) >> 5) + 0.5, 14);
                int b = CastHelper.castToInt32(8.225806451612904 * (rgb & 0x1F) + 0.5, 14);

                int index = paletteMap.findNearestIndex(0xFF000000 | r << 16 | g << 8 | b);
                // Indices above maxPaletteIndex are replaced by the flags value.
                if (index > maxPaletteIndex)
                {
                    index = flags;
                }

                bitBuffer |= (byte)(index << xshift);
                xshift -= destBitsPerPixel;

                // A full byte or the row's last pixel flushes the buffer, and packing restarts at
                // unusedBits.
                if (xshift < 0 || w + 1 == width)
                {
                    xshift = unusedBits;
                    dst[dstPos++] = bitBuffer;
                    bitBuffer = 0;
                }
            }
        }
    }
}
