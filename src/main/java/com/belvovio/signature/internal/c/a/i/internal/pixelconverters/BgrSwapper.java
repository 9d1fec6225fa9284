/*
 * Reverses the byte order of each three-byte pixel, row by row, so source bytes 0, 1, 2 land as 2,
 * 1, 0 in the destination.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class BgrSwapper extends PixelConverter
{
    @Override
    protected void convertLine(byte[] rgbLine, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        for (int y = 0; y < height; ++y)
        {
            // Source rows are srcLineSize bytes apart and destination rows dstBytesPerRow apart,
            // so padding at the end of a row in either buffer is skipped.
            int srcPos = (startIndex + (y * srcLineSize));
            int dstPos = (y*dstBytesPerRow) + dstIndex;
            for (int x = 0; x < width; ++x)
            {
                byte r = rgbLine[srcPos++];
                byte g = rgbLine[srcPos++];
                byte b = rgbLine[srcPos++];

                dst[dstPos++] = b;
                dst[dstPos++] = g;
                dst[dstPos++] = r;
            }
        }
    }
}
