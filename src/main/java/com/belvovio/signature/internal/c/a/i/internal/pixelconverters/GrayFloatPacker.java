/*
 * Reduces four-byte pixels to one float luma value each. ByteUtils.writeFloat writes it into four
 * destination bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.conversion.bytes.ByteUtils;

public class GrayFloatPacker extends PixelConverter
{
    @Override
    protected void convertLine(byte[] line, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        for (int y = 0; y < height; ++y)
        {
            int srcPos = (startIndex + (y * srcLineSize));
            int dstPos = (y*dstBytesPerRow) + dstIndex;
            for (int x = 0; x < width; ++x)
            {
                byte b0 = line[srcPos++];
                byte g0 = line[srcPos++];
                byte r0 = line[srcPos++];
                srcPos++; //skip alpha

                // The first byte has weight 0.0722, the second 0.7152 and the third 0.2126. The
                // weights sum to 1, so the result stays within 0 to 255; for example, all bytes
                // 255 give about 255.0.
                float gray = 0.2126f * (r0 & 0xFF) +
                             0.7152f * (g0 & 0xFF) +
                             0.0722f * (b0 & 0xFF);

                ByteUtils.writeFloat(gray, dst, dstPos);
                // Moves past the four bytes that writeFloat filled.
                dstPos = dstPos + 4;
            }

        }
    }
}
