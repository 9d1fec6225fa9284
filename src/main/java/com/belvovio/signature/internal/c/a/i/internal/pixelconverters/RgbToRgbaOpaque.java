/*
 * Keeps the source byte order, since b, g and r hold bytes 0, 1 and 2, and adds 0xFF as a fourth
 * byte. Output rows therefore need four bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class RgbToRgbaOpaque extends PixelConverter
{
    @Override
    protected void convertLine(byte[] bgrLine, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        for (int y = 0; y < height; ++y)
        {
            int srcPos = (startIndex + (y * srcLineSize));
            // Source rows are srcLineSize apart and destination rows dstBytesPerRow apart.
            int dstPos = (y*dstBytesPerRow) + dstIndex;
            for (int x = 0; x < width; ++x)
            {
                byte b = bgrLine[srcPos++];
                byte g = bgrLine[srcPos++];
                byte r = bgrLine[srcPos++];

                dst[dstPos++] = b;
                dst[dstPos++] = g;
                dst[dstPos++] = r;
                dst[dstPos++] = (byte)0xFF;
            }
        }
    }
}
