/*
 * Converts three-byte R, G, B pixels into Y, Cb, Cr bytes using a 2048-entry table of 16.16
 * fixed-point values, built in afterInit. Each output byte is the sum of three table entries, one
 * per input byte, shifted right by 16. afterInit must run before convertLine, which reads the
 * table.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class YCbCrToRgbTable extends PixelConverter
{
    private static int ApplyOffset(double offset)
    {
        // Turns a weight into 16.16 fixed point, rounded to the nearest integer; for example, 0.5
        // becomes 32768.
        return (int)((offset * 65536) + 0.5);
    }

    @Override
    protected void afterInit()
    {
        final int _0 = 0;
        final int _256 = 256;
        final int _512 = 512;
        final int _768 = 768;
        final int _1024 = 1024;
        final int _1280 = 1280;
        final int _1536 = 1536;
        final int _1792 = 1792;

        lookupTable = new int[2048];

        for (int i = 0; i <= 255; i++)
        {
            // The luma weights 0.299, 0.587 and 0.114 sum to 1. The 32768 in the third section
            // adds one half, so the final shift rounds instead of truncating.
            lookupTable[i + _0] = YCbCrToRgbTable.ApplyOffset(0.299) * i;
            lookupTable[i + _256] = YCbCrToRgbTable.ApplyOffset(0.587) * i;
            lookupTable[i + _512] = YCbCrToRgbTable.ApplyOffset(0.114) * i + 32768;

            lookupTable[i + _768] = -YCbCrToRgbTable.ApplyOffset(0.16874) * i;
            lookupTable[i + _1024] = -YCbCrToRgbTable.ApplyOffset(0.33126) * i;
            // 8388608 is 128 * 65536, which centers chroma at 128. The 32767 rounds while keeping
            // the top value in range: bytes (0,0,255) give 32768 * 255 + 8388608 + 32767 =
            // 16777215, so Cb is 255. One more would shift to 256 and wrap to 0.
            lookupTable[i + _1280] = YCbCrToRgbTable.ApplyOffset(0.5) * i + 8388608 + 32768 - 1;

            lookupTable[i + _1536] = -YCbCrToRgbTable.ApplyOffset(0.41869) * i;
            lookupTable[i + _1792] = -YCbCrToRgbTable.ApplyOffset(0.08131) * i;
        }
    }

    @Override
    protected void convertLine(byte[] ycbcrLine, int startIndex, int startBit, int width, int height, byte[] dest, int destIndex, int destStride)
    {
        for (int h = 0; h < height; h++)
        {
            int srcPos = startIndex + (h * srcLineSize);
            int destPos = (h * destStride) + destIndex;

            for (int x = 0; x < width; x++)
            {
                int r = (ycbcrLine[srcPos++] & 0xFF);
                int g = (ycbcrLine[srcPos++] & 0xFF);
                int b = (ycbcrLine[srcPos++] & 0xFF);

                // Every section is used once, except 1280. It supplies the third byte's 0.5 weight
                // to Cb and the first byte's 0.5 weight to Cr, with the same offset and rounding
                // in both.
                dest[destPos++] = (byte)((lookupTable[r + 0] + lookupTable[g + 256] + lookupTable[b + 512]) >> 16);
                dest[destPos++] = (byte)((lookupTable[r + 768] + lookupTable[g + 1024] + lookupTable[b + 1280]) >> 16);
                dest[destPos++] = (byte)((lookupTable[r + 1280] + lookupTable[g + 1536] + lookupTable[b + 1792]) >> 16);
            }
        }
    }

    /**
     * This is null until afterInit fills it.
     */
    private int[] lookupTable;
}
