/*
 * Reverses each three-byte pixel and appends an opaque alpha of 0xFF, writing four output bytes
 * for every three input bytes in each row.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class RgbToBgraOpaque extends PixelConverter
{
    @Override
    protected void convertLine(byte[] rgbLine, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        for (int y = 0; y < height; ++y)
        {
            int srcPos = (startIndex + (y * srcLineSize));
            // Row starts in the source and destination are computed separately, so rows with
            // different padding still line up pixel for pixel.
            int dstPos = (y*dstBytesPerRow) + dstIndex;
            for (int x = 0; x < width; ++x)
            {
                byte b0 = rgbLine[srcPos++];
                byte b1 = rgbLine[srcPos++];
                byte b2 = rgbLine[srcPos++];

                dst[dstPos++] = b2;
                dst[dstPos++] = b1;
                dst[dstPos++] = b0;
                dst[dstPos++] = (byte)0xFF; // alpha
            }
        }
    }
}
