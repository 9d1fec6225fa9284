package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts three-byte YCbCr pixels into three-byte pixels written red, green, blue, using 16.16
 * fixed-point lookups.
 */
public class Rgb24Converter extends YCbCrConverter {
    /// <summary>
    /// Coefficients used to convert from RGB to YCbCr
    /// </summary>
    public static final double LUMA_RED_WEIGHT = 0.299;
    public static final double LUMA_GREEN_WEIGHT = 0.587;
    public static final double LUMA_BLUE_WEIGHT = 0.114;
    /**
     * With 16 fractional bits, FIXED_POINT_ONE is 65536, and sums are shifted right by 16 to get
     * integers.
     */
    protected static final int FIXED_POINT_SHIFT = 16;
    protected static final int CHANNEL_0_OFFSET = 0;
    private static final int BITS_PER_BYTE = 8;
    private static final int BYTE_RANGE = (int) Math.pow(2, BITS_PER_BYTE);
    /**
     * Segments are 256 wide so a masked byte indexes directly; seven segments give 1792 entries.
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
    /// <summary>
    /// Lookup table of seven 256-entry segments in 16.16 fixed point:
    /// three segments holding Y, then the Cr contribution to red, the negated
    /// Cb and Cr contributions to green and the Cb contribution to blue
    /// </summary>
    protected int[] lookupTable;

    public Rgb24Converter() {
        // Field initialisers have run by now, so the table is built from the default weights.
        // Weight changes made after construction leave lookupTable as it is.
        initTables();
    }

    private void initTables() {
        // Scale factors of the chroma contributions
        double crRedScale = 2 * (1 - redWeight); // = 2 - 2*redWeight
        double cbGreenScale = (2 * (1 - blueWeight) * blueWeight) / greenWeight;
        // With the default weights these are about 1.402 (Cr to red), 0.344 and 0.714 (Cb and Cr
        // to green) and 1.772 (Cb to blue).
        double crGreenScale = (2 * (1 - redWeight) * redWeight) / greenWeight;
        double cbBlueScale = 2 * (1 - blueWeight); // = 2 - 2*blueWeight

        // Initialise lookups for multiplication
        lookupTable = new int[TABLE_SIZE];
        for (int i = 0; i < BYTE_RANGE; i++) {
            lookupTable[i + CHANNEL_0_OFFSET] = FIXED_POINT_ONE * i;
            lookupTable[i + CHANNEL_1_OFFSET] = FIXED_POINT_ONE * i;
            lookupTable[i + CHANNEL_2_OFFSET] = FIXED_POINT_ONE * i;
            // Chroma entries scale with (i - 128), so 128 contributes nothing. The largest
            // magnitude, 1.772 * 65536 * 128, is about 14.9 million, so three-entry sums fit
            // easily in an int.
            lookupTable[i + CHANNEL_3_OFFSET] = toFixed(crRedScale) * (i - HALF_BYTE_RANGE);
            lookupTable[i + CHANNEL_4_OFFSET] = -toFixed(cbGreenScale) * (i - HALF_BYTE_RANGE);
            lookupTable[i + CHANNEL_5_OFFSET] = -toFixed(crGreenScale) * (i - HALF_BYTE_RANGE);
            lookupTable[i + CHANNEL_6_OFFSET] = toFixed(cbBlueScale) * (i - HALF_BYTE_RANGE);
        }
    }

    private static int toFixed(double value) {
        // Stores value * 65536, with 0.5 added ahead of the int conversion; 1.772 becomes about
        // 116130.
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
    protected void convertRows(byte[] srcBase, int srcStartOffset, int srcHoffset, int countX, int countY, byte[] dstBase, int dstStartOffset, int dstLineSize) {
        int srcPos;
        int dstPos;

        int r = 0;
        int g = 0;
        int b = 255;

        // Convert each row in turn
        for (int lineCount = 0; lineCount < countY; lineCount++) {
            // Each row writes countX * 3 bytes, starting dstLineSize bytes after the previous row.
            srcPos = srcStartOffset + (lineCount * srcLineSize);
            dstPos = dstStartOffset + (lineCount * dstLineSize);

            // Convert each pixel in turn by using a lookup table for performance
            for (int pixelCount = 0; pixelCount < countX; pixelCount++) {
                // Source pixels are Y, Cb, Cr bytes. They are masked with 0xFF below so that
                // values 128..255 index correctly instead of going negative.
                byte y = srcBase[srcPos++];
                byte cb = srcBase[srcPos++];
                byte cr = srcBase[srcPos++];

                // Sum the fixed point lookups and shift back to integers
                r = (lookupTable[(y & 0xFF) + CHANNEL_0_OFFSET] + lookupTable[(cr & 0xFF) + CHANNEL_3_OFFSET]) >> FIXED_POINT_SHIFT;
                // For Y=100, Cb=255, Cr=128: red is 100, green is about 100 - 0.344*127 = 56, and
                // blue is about 100 + 1.772*127 = 325, which is clipped to 255.
                g = (lookupTable[(y & 0xFF) + CHANNEL_1_OFFSET] + lookupTable[(cb & 0xFF) + CHANNEL_4_OFFSET] + lookupTable[(cr & 0xFF) + CHANNEL_5_OFFSET]) >> FIXED_POINT_SHIFT;
                // The >> is arithmetic, so a negative sum stays negative and the clip sets it to
                // 0.
                b = (lookupTable[(y & 0xFF) + CHANNEL_2_OFFSET] + lookupTable[(cb & 0xFF) + CHANNEL_6_OFFSET]) >> FIXED_POINT_SHIFT;

                // ... and clip the results to the valid output range
                if (r < 0) {
                    r = 0;
                } else if (r > 255) {
                    r = 255;
                }
                if (g < 0) {
                    g = 0;
                } else if (g > 255) {
                    g = 255;
                }
                if (b < 0) {
                    b = 0;
                } else if (b > 255) {
                    b = 255;
                }
                //Red
                dstBase[dstPos++] = (byte) r;
                //Green
                dstBase[dstPos++] = (byte) g;
                //Blue
                dstBase[dstPos++] = (byte) b;
            }
        }
    }
}
