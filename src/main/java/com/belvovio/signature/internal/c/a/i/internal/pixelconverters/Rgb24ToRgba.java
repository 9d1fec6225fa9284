/*
 * Copies three-byte pixels unchanged, row by row, and appends an opaque 0xFF as a fourth byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class Rgb24ToRgba extends PixelConverter
{
    private static final int bytesPerPixel = 3;
    @Override
    protected void convertLine(byte[] rgb24Line, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        for (int y = 0; y < height; ++y)
        {
            int srcPos = (startIndex + (y * srcLineSize));
            int dstPos = (y*dstBytesPerRow) + dstIndex;
            for (int x = 0; x < width; ++x)
            {
                // The pixel's start is recomputed as x times three instead of being carried in a
                // running pointer, so each pixel reads exactly its own three bytes.
                int srcStartPos = srcPos + (x*bytesPerPixel);
                int srcPosLocal = srcStartPos;
                byte r8 = rgb24Line[srcPosLocal++];
                byte g8 = rgb24Line[srcPosLocal++];
                byte b8 = rgb24Line[srcPosLocal];

                dst[dstPos++] = r8;
                dst[dstPos++] = g8;
                dst[dstPos++] = b8;
                // Four bytes are written per pixel, so a destination row needs width * 4 bytes.
                dst[dstPos++] = (byte)0xFF;
            }
        }
    }
}
