/*
 * Reverses each three-byte pixel and appends 0xFF, so source bytes 0, 1, 2 become output bytes 2,
 * 1, 0, 255.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class RgbToBgraAlpha extends PixelConverter
{
    @Override
    protected void convertLine(byte[] rgbLine, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        for (int y = 0; y < height; ++y)
        {
            int srcPos = (startIndex + (y * srcLineSize));
            // Destination rows start dstBytesPerRow apart, independent of the source stride
            // srcLineSize; each needs room for width * 4 bytes.
            int dstPos = (y*dstBytesPerRow) + dstIndex;
            for (int x = 0; x < width; ++x)
            {
                byte r = rgbLine[srcPos++];
                byte g = rgbLine[srcPos++];
                byte b = rgbLine[srcPos++];

                dst[dstPos++] = b;
                dst[dstPos++] = g;
                dst[dstPos++] = r;
                dst[dstPos++] = (byte)0xFF;
            }
        }
    }
}
