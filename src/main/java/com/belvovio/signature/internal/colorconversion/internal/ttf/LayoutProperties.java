package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/// <summary>
/// Converts three-byte YCbCr pixels into two-byte RGB555 pixels
/// </summary>
public class LayoutProperties extends YCbCrConverter
{
    /// <summary>
    /// Coefficients used to convert from RGB to YCbCr (ITU BT.601)
    /// </summary>
    public static final double LUMA_RED_WEIGHT = 0.299;
    public static final double LUMA_GREEN_WEIGHT = 0.587;

    public static final double LUMA_BLUE_WEIGHT = 0.114;
    /**
     * Lookup entries carry 16 fractional bits, so FIXED_POINT_ONE is 65536 and a sum of entries
     * becomes an integer by shifting right 16.
     */
    protected static final int FIXED_POINT_SHIFT = 16;
    protected static final int CHANNEL_0_OFFSET = 0;
    private static final int BITS_PER_BYTE = 8;
    private static final int BYTE_RANGE = (int) Math.pow(2, BITS_PER_BYTE);
    /**
     * Each segment is 256 entries wide so a byte masked with 0xFF indexes straight into it; seven
     * segments make TABLE_SIZE 1792.
     */
    protected static final int CHANNEL_1_OFFSET = 256 * 1;
    protected static final int CHANNEL_2_OFFSET = 256 * 2;
    protected static final int CHANNEL_3_OFFSET = 256 * 3;
    protected static final int CHANNEL_4_OFFSET = 256 * 4;
    protected static final int CHANNEL_5_OFFSET = 256 * 5;
    protected static final int CHANNEL_6_OFFSET = 256 * 6;
    private static final int TABLE_SIZE = BYTE_RANGE * 7;
    private static final int HALF_BYTE_RANGE = BYTE_RANGE / 2;
    private static final int FIXED_POINT_ONE = (int) Math.pow(2, FIXED_POINT_SHIFT);
    /// <summary>
    /// The red weight of the luma
    /// </summary>
    protected double redWeight = LUMA_RED_WEIGHT;
    /// <summary>
    /// The green weight of the luma
    /// </summary>
    protected double greenWeight = LUMA_GREEN_WEIGHT;
    /// <summary>
    /// The blue weight of the luma
    /// </summary>
    protected double blueWeight = LUMA_BLUE_WEIGHT;
    private static final int RGB555_MASK = 0x1F;
    private static final int BYTES_PER_PIXEL = 3;
    /// <summary>
    /// Lookup table of seven 256-entry segments in 16.16 fixed point:
    /// three segments holding Y, then the Cr contribution to red, the negated
    /// Cb and Cr contributions to green and the Cb contribution to blue
    /// </summary>
    protected int[] lookupTable;

    public LayoutProperties()
    {
        // The weight fields already hold their initial values when this runs, so the table uses
        // them. A subclass that changes them in its own constructor does so after the table is
        // built.
        initTables();
    }

    private void initTables()
    {
        // Scale factors of the chroma contributions
        double crRedScale = 2 * (1 - redWeight); // = 2 - 2*redWeight
        // With the default weights the four scales are about 1.402 (Cr to red), 0.344 and 0.714
        // (Cb and Cr to green) and 1.772 (Cb to blue).
        double cbGreenScale = (2 * (1 - blueWeight) * blueWeight) / greenWeight;
        double crGreenScale = (2 * (1 - redWeight) * redWeight) / greenWeight;
        double cbBlueScale = 2 * (1 - blueWeight); // = 2 - 2*blueWeight

        // Initialise lookups for multiplication
        lookupTable = new int[TABLE_SIZE];
        for (int i = 0; i < BYTE_RANGE; i++)
        {
            lookupTable[i + CHANNEL_0_OFFSET] = FIXED_POINT_ONE * i;
            lookupTable[i + CHANNEL_1_OFFSET] = FIXED_POINT_ONE * i;
            lookupTable[i + CHANNEL_2_OFFSET] = FIXED_POINT_ONE * i;
            // Chroma is centred on 128, so entry 128 of each chroma segment is zero and entries
            // below it change sign. The largest magnitude, 1.772 * 65536 * 128, is about 14.9
            // million, so sums of three entries stay well within int range.
            lookupTable[i + CHANNEL_3_OFFSET] = toFixed(crRedScale) * (i - HALF_BYTE_RANGE);
            // Green takes negated products, so it falls as Cb or Cr rise above 128.
            lookupTable[i + CHANNEL_4_OFFSET] = -toFixed(cbGreenScale) * (i - HALF_BYTE_RANGE);
            lookupTable[i + CHANNEL_5_OFFSET] = -toFixed(crGreenScale) * (i - HALF_BYTE_RANGE);
            lookupTable[i + CHANNEL_6_OFFSET] = toFixed(cbBlueScale) * (i - HALF_BYTE_RANGE);
        }
    }

    private static int toFixed(double value)
    {
        // Stores value * 65536, with 0.5 added ahead of the int conversion; 1.402 gives about
        // 91881.
        return TypeHelper.toInt32((value * FIXED_POINT_ONE) + 0.5, 14);
    }

    /// <summary>
    /// Converts a series of rows of packets from a given pixel format to a second
    /// pixel format
    /// </summary>
    /// <param name="srcBase"> The packets </param>
    /// <param name="srcStartOffset"> Offset from the start of the active picture to use when starting to read pixels </param>
    /// <param name="srcHoffset"> A horizontal offset (used only by pixel formats less
    /// than a byte in size) </param>
    /// <param name="countX"> The number of pixels to convert in a row </param>
    /// <param name="countY"> The number of rows of pixels to convert </param>
    /// <param name="dstBase"> An array to hold the converted rows of pixels </param>
    /// <param name="dstStartOffset"> Where to start copying pixels into the destination
    /// array starting from as an offset from the active picture's start
    /// position </param>
    /// <param name="dstLineSize"> The number of bytes in each line of pixels in the
    /// destination array </param>
    @Override
    protected void convertRows(byte[] srcBase, int srcStartOffset, int srcHoffset, int countX, int countY, byte[] dstBase, int dstStartOffset, int dstLineSize)
    {
        int srcPos;
        int dstPos;

        int r = 0;
        int g = 0;
        int b = 255;

        // Convert each pixel in turn by using a lookup table for performance
        for (int lineCount = 0; lineCount < countY; lineCount++)
        {
            // Rows are srcLineSize bytes apart in the source and dstLineSize bytes apart in the
            // destination.
            srcPos = srcStartOffset + (lineCount * srcLineSize);
            dstPos = (lineCount * dstLineSize) + dstStartOffset;
            for (int pixelCount = 0; pixelCount < countX; pixelCount++)
            {
                // Extract YCbCr values for multiplication
                int y = srcBase[srcPos++];
                // Source pixels are three signed bytes in Y, Cb, Cr order; they are masked with
                // 0xFF when used as indexes so that 128..255 do not go negative.
                int cb = srcBase[srcPos++];
                int cr = srcBase[srcPos++];

                // Sum the fixed point lookups and shift back to integers
                r = (lookupTable[(y & 0xFF) + CHANNEL_0_OFFSET] + lookupTable[(cr & 0xFF) + CHANNEL_3_OFFSET]) >> FIXED_POINT_SHIFT;
                // For Y=128, Cb=128, Cr=255: red is about 128 + 1.402*127 = 306, which the clip
                // below cuts to 255, green is about 128 - 0.714*127 = 37, and blue stays 128. The
                // >> is arithmetic, so negative sums stay negative until clipped.
                g = (lookupTable[(y & 0xFF) + CHANNEL_1_OFFSET] + lookupTable[(cb & 0xFF) + CHANNEL_4_OFFSET] + lookupTable[(cr & 0xFF) + CHANNEL_5_OFFSET]) >> FIXED_POINT_SHIFT;
                b = (lookupTable[(y & 0xFF) + CHANNEL_2_OFFSET] + lookupTable[(cb & 0xFF) + CHANNEL_6_OFFSET]) >> FIXED_POINT_SHIFT;
                // ... and clip the results to the valid output range
                if (r < 0)
                {
                    r = 0;
                }
                else if (r > 255)
                {
                    r = 255;
                }
                if (g < 0)
                {
                    g = 0;
                }
                else if (g > 255)
                {
                    g = 255;
                }
                if (b < 0)
                {
                    b = 0;
                }
                else if (b > 255)
                {
                    b = 255;
                }

                // Reduce each component to 0-31 (255/31) and pack as -rrrrrgggggbbbbb
                int pixel = 0x1F & TypeHelper.toInt32((b / 8.225806451612904) + 0.5, 14) | (0x1F & TypeHelper.toInt32((g / 8.225806451612904) + 0.5, 14)) << 5 | (0x1F & TypeHelper.toInt32((r / 8.225806451612904) + 0.5, 14)) << 10;
                // Each field is masked to five bits, so bit 15 is never set. The pixel is written
                // low byte first, two bytes per pixel.
                dstBase[dstPos++] = (byte)(pixel & 0xFF); // Low byte
                dstBase[dstPos++] = (byte)((pixel & 0xFF00) >> 8); // High byte
            }
        }
    }
}
