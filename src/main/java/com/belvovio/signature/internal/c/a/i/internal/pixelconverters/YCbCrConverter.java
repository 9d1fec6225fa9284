/*
 * Converts three-byte YCbCr pixels to three-byte RGB through a fixed-point lookup table built once
 * in the constructor. The table has seven 256-entry sections: three copies of Y scaled by 65536,
 * and four chroma terms, each a coefficient times (value - 128). For each pixel, red, green and
 * blue are sums of two or three entries, shifted right by 16 and clamped to 0-255.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

public class YCbCrConverter extends YCbCrTableBase2
{
    public static final int SHIFT_BITS = 8;
    public static final int TABLE_SIZE = 256;
    public static final double LUMA_RED = 0.299;
    public static final double LUMA_GREEN = 0.587;
    public static final double LUMA_BLUE = 0.114;
    public static final int OFFSET_16 = 16;
    public static final int OFFSET_0 = 0;
    public static final int OFFSET_256 = 256;
    public static final int OFFSET_512 = 512;
    public static final int OFFSET_768 = 768;
    public static final int OFFSET_1024 = 1024;
    public static final int OFFSET_1280 = 1280;
    public static final int OFFSET_1536 = 1536;
    public static final int OFFSET_1792 = 1792;
    public static final int HALF_RANGE = 128;
    public static final int ONE_SHIFTED_16 = 65536;

    /**
     * These weights are read only while the constructor builds the table; changing them afterwards
     * does not rebuild it.
     */
    protected double lumaRed = LUMA_RED;
    protected double lumaGreen = LUMA_GREEN;
    protected double lumaBlue = LUMA_BLUE;

    public YCbCrConverter()
    {
        buildYCbCrTables();
    }

    protected int[] lookupTable;

    private void buildYCbCrTables()
    {
        // With the default weights these come to about 1.402, 0.344, 0.714 and 1.772. They are the
        // factors that map Cr to red, Cb and Cr to green, and Cb to blue.
        final double RCR = 2 - (2 * this.lumaRed);
        final double GCB = (this.lumaBlue * (2 - (2 * this.lumaBlue))) / this.lumaGreen;
        final double GCR = (this.lumaRed * (2 - (2 * this.lumaRed))) / this.lumaGreen;
        final double BCB = 2 - (2 * this.lumaBlue);

        //allocate tables
        lookupTable = new int[TABLE_SIZE * 7];

        for (int i = 0; i < TABLE_SIZE; ++i)
        {
            // The first three sections hold i * 65536, so after the final shift by 16 the luma
            // term adds exactly Y.
            lookupTable[i + OFFSET_0] = ONE_SHIFTED_16 * i;
            lookupTable[i + OFFSET_256] = ONE_SHIFTED_16 * i;
            lookupTable[i + OFFSET_512] = ONE_SHIFTED_16 * i;
            // Every chroma section is zero at value 128, and the two green sections are negated.
            // So Cb = Cr = 128 leaves only luma: Y = 100 gives red, green and blue all equal to
            // 100.
            lookupTable[i + OFFSET_768] = scaleToFixed(RCR) * (i - HALF_RANGE);
            lookupTable[i + OFFSET_1024] = -scaleToFixed(GCB) * (i - HALF_RANGE);
            lookupTable[i + OFFSET_1280] = -scaleToFixed(GCR) * (i - HALF_RANGE);
            lookupTable[i + OFFSET_1536] = scaleToFixed(BCB) * (i - HALF_RANGE);
        }
    }

    /*
     * Converts rows of YCbCr pixels to RGB through the lookup table, clamping each channel to 0..255.
     */
    @Override
    protected void convertLine(byte[] ycbcrLine, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        for (int h = 0; h < height; ++h)
        {
            int scanLinePosition = startIndex + (h * srcLineSize);

            for (int x = 0; x < width; ++x)
            {
                // convert YCbCr color to Rgb
                int r = (ycbcrLine[scanLinePosition++] & 0xFF);
                int g = (ycbcrLine[scanLinePosition++] & 0xFF);
                int b = (ycbcrLine[scanLinePosition++] & 0xFF);

                // The first byte is read as Y, the second as Cb and the third as Cr. Red adds the
                // Cr term, green subtracts both chroma terms, and blue adds the Cb term.
                int red = (lookupTable[r + 0] + lookupTable[b + 768]) >> 16;
                int green = (lookupTable[r + 256] + lookupTable[g + 1024] + lookupTable[b + 1280]) >> 16;
                int blue = (lookupTable[r + 512] + lookupTable[g + 1536]) >> 16;


                // Chroma terms can push a sum below 0 or above 255, which a plain byte cast would
                // wrap around, so each channel is clamped first.
                if (red < 0)
                    red = 0;
                else if (red > 255)
                    red = 255;

                if (green < 0)
                    green = 0;
                else if (green > 255)
                    green = 255;

                if (blue < 0)
                    blue = 0;
                else if (blue > 255)
                    blue = 255;
                dst[dstIndex++] = (byte)(red);
                dst[dstIndex++] = (byte)(green);
                dst[dstIndex++] = (byte)(blue);
            }
            // Each row writes 3 * width bytes, and skipping the rest of dstBytesPerRow lands on
            // the next row's start. For example, width 10 with 32-byte rows skips 2 bytes.
            int remainingSpaceInRow = dstBytesPerRow - (3 * width) ;
            dstIndex += remainingSpaceInRow;
        }
    }
}
