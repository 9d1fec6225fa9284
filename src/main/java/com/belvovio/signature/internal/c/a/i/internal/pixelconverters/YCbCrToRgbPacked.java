/*
 * Maps each three-byte pixel to three output bytes. Each output byte is the sum of three inherited
 * table entries, one per input byte from its own 256-entry section, shifted right by 16.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class YCbCrToRgbPacked extends YCbCrTableBase
{
    @Override
    protected void convertLine(byte[] srcYck, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        // Output runs back to back from dst[0], three bytes per pixel with no row padding, while
        // source rows start at y * srcLineSize.
        int dstPos = 0;
        for (int y = 0; y < height; y++)
        {
            int srcPos = srcLineSize * y;
            for (int x = 0; x < width; x++)
            {
                int b = (srcYck[srcPos++] & 0xFF);
                int g = (srcYck[srcPos++] & 0xFF);
                int r = (srcYck[srcPos++] & 0xFF);

                dst[dstPos++] = (byte)((table[r + 0] + table[g + 256] + table[b + 512]) >> 16);
                dst[dstPos++] = (byte)((table[r + 768] + table[g + 1024] + table[b + 1280]) >> 16);
                // The third output reuses section 1280 for the first input byte; the second output
                // uses that same section for the third input byte.
                dst[dstPos++] = (byte)((table[r + 1280] + table[g + 1536] + table[b + 1792]) >> 16);
            }
        }
    }
}
