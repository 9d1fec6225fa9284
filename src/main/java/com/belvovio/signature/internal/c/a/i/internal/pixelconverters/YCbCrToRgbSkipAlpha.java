/*
 * Maps four-byte source pixels to three output bytes each and drops the fourth byte. Each output
 * byte sums three inherited table entries, one per input byte from its own 256-entry section, and
 * shifts the sum right by 16.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class YCbCrToRgbSkipAlpha extends YCbCrTableBase
{
    @Override
    protected void convertLine(byte[] srcYcck, int startIndex, int offsetInLine, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
        {
            for (int y = 0; y < height; y++)
            {
                int srcPos = startIndex + (y * srcLineSize);
                // Destination rows start dstBytesPerRow apart at dstIndex. Each row writes 3 *
                // width bytes and leaves any remaining bytes in the row untouched.
                int dstPos = (y * dstBytesPerRow) + dstIndex;
                for (int x = 0; x < width; x++)
                {
                    int r = (srcYcck[srcPos++] & 0xFF);
                    int g = (srcYcck[srcPos++] & 0xFF);
                    int b = (srcYcck[srcPos++] & 0xFF);

                    srcPos++; //skip alpha

                    dst[dstPos++] = (byte)((table[r + 0] + table[g + 256] + table[b + 512]) >> 16);
                    dst[dstPos++] = (byte)((table[r + 768] + table[g + 1024] + table[b + 1280]) >> 16);
                    // Section 1280 serves twice: for the third input byte in the second output and
                    // for the first input byte here.
                    dst[dstPos++] = (byte)((table[r + 1280] + table[g + 1536] + table[b + 1792]) >> 16);
                }
            }
        }
}
