package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Converts BGRA pixels to Y, Cb, Cr triplets using lookup tables in 16.16 fixed point. Alpha is
 * dropped.
 */
public class BgraToYCbCrConverter extends BitPackingConverter
{
    private static final int FIXED_POINT_SHIFT = 16;
    private static final int CB_B_OFFSET = 5 * 256;
    private static final int CR_B_OFFSET = 7 * 256;
    private static final int Y_B_OFFSET = 2 * 256;
    private static final int CHROMA_BIAS = 128 * 65536;
    private static final int CB_G_OFFSET = 4 * 256;
    private static final int CR_G_OFFSET = 6 * 256;
    private static final int Y_G_OFFSET = 1 * 256;
    private static final int ROUNDING_BIAS = 32768;
    private static final int CB_R_OFFSET = 3 * 256;
    private static final int CR_R_OFFSET = 5 * 256;
    private static final int Y_R_OFFSET = 0;
    // Fixed-point coefficient tables, 256 entries per block
    private static final int LOOKUP_TABLE_SIZE = 8 * 256;
    /**
     * Eight blocks of 256 entries, chosen by the *_OFFSET constants. CB_B_OFFSET and CR_R_OFFSET
     * are both 5 * 256, so that block serves both chroma channels.
     */
    private final int[] lookupTable = new int[LOOKUP_TABLE_SIZE];

    /**
     * Initialises a new instance of the converter.
     */
    public BgraToYCbCrConverter(int lineSize,
                               int firstBitPosition,
                               int numberOfBits,
                               ColorModel3 colorSpaceSource,
                               Rectangle2 dataSource,
                               ColorModel3 colorSpaceDestination,
                               int bitsPerPixel)
    {
        super(lineSize, firstBitPosition, numberOfBits, colorSpaceSource, dataSource.copy(), colorSpaceDestination, bitsPerPixel);
        for (int i = 0; i <= 255; i++)
        {
            // 0.299, 0.587 and 0.114 scale to 19595, 38470 and 7471, whose sum is exactly 65536,
            // so white maps to a Y of 255.
            lookupTable[i + Y_R_OFFSET] = toFixedPoint(0.299) * i;
            lookupTable[i + Y_G_OFFSET] = toFixedPoint(0.587) * i;
            // Half of 1 << 16, added once per pixel through the blue term so the shift in
            // convertLine rounds to nearest.
            lookupTable[i + Y_B_OFFSET] = toFixedPoint(0.114) * i + 32768;

            lookupTable[i + CB_R_OFFSET] = -toFixedPoint(0.16874) * i;
            lookupTable[i + CB_G_OFFSET] = -toFixedPoint(0.33126) * i;
            // Shared by Cb from blue and Cr from red
            lookupTable[i + CB_B_OFFSET] = toFixedPoint(0.5) * i + CHROMA_BIAS + 32768 - 1;

            lookupTable[i + CR_G_OFFSET] = -toFixedPoint(0.41869) * i;
            lookupTable[i + CR_B_OFFSET] = -toFixedPoint(0.08131) * i;
        }
    }

    /**
     * Multiplies by 65536 and rounds to the nearest integer. For example, 0.16874 gives 11059.
     */
    private static int toFixedPoint(double d)
    {
        return (int) ((d * 65536) + 0.5);
    }

    /**
     * Converts a block of rows.
     *
     * @param lines             Source image data buffer.
     * @param bufferOffset      Offset of the first source row.
     * @param bitNumber         Bit position of the first source sample.
     * @param pixelSize         Number of pixels per row.
     * @param linesUnit         Number of rows to process.
     * @param dest              Destination image data buffer.
     * @param pixelOffset       Offset of the first destination row.
     * @param destinationStride Horizontal stride of the destination buffer.
     */
    @Override
    protected void convertLine(byte[] lines,
                               int bufferOffset,
                               int bitNumber,
                               int pixelSize,
                               int linesUnit,
                               byte[] dest,
                               int pixelOffset, int destinationStride)
    {
        for (int i = 0; i < linesUnit; i++) {
            int srcLinePointer = bufferOffset + lineSize * i;
            int destLinePointer = (i * destinationStride + pixelOffset);
            int srcPointer = srcLinePointer;
            int destPointer = destLinePointer;
            // Reads four bytes per pixel and writes three. The fourth source byte is never read.
            for (int j = 0; j < pixelSize; j++, srcPointer += 4, destPointer += 3) {
                byte b = lines[srcPointer];
                byte g = lines[srcPointer + 1];
                byte r = lines[srcPointer + 2];

                dest[destPointer] = (byte) ((lookupTable[Y_R_OFFSET + (r & 0xFF)] + lookupTable[Y_G_OFFSET + (g & 0xFF)] + lookupTable[Y_B_OFFSET + (b & 0xFF)]) >> 16);
                // The chroma weights cancel for gray, so white gives exactly 128. Pure blue gives
                // 255 and zero blue with full red and green gives 0, so the result stays within a
                // byte.
                dest[destPointer + 1] = (byte) ((lookupTable[CB_R_OFFSET + (r & 0xFF)] + lookupTable[CB_G_OFFSET + (g & 0xFF)] + lookupTable[CB_B_OFFSET + (b & 0xFF)]) >> 16);
                // The red term comes from the shared 5 * 256 block, which also adds the 128 bias
                // and rounding.
                dest[destPointer + 2] = (byte) ((lookupTable[CR_R_OFFSET + (r & 0xFF)] + lookupTable[CR_G_OFFSET + (g & 0xFF)] + lookupTable[CR_B_OFFSET + (b & 0xFF)]) >> 16);
            }
        }
    }
}
