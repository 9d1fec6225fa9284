package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * Converts RGBA pixels to Y, Cb, Cr triplets using lookup tables in 16.16 fixed point. Alpha is
 * dropped.
 */
public class RgbaToYCbCrConverter extends BitPackingConverter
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
     * Eight blocks of 256 entries, chosen by the *_OFFSET constants. Red for Cr and blue for Cb
     * both index the 5 * 256 block.
     */
    private final int[] lookupTable;

    // Number of bytes per source pixel.
    private int sourceStride = 4;

    /**
     * Initialises a new instance of the converter.
     */
    public RgbaToYCbCrConverter(int lineSize,
                                int firstBitPosition,
                                int numberOfBits,
                                ColorModel3 colorSpaceSource,
                                Rectangle2 dataSource,
                                ColorModel3 colorSpaceDestination,
                                int bitsPerPixel)
    {
        super(lineSize, firstBitPosition, numberOfBits, colorSpaceSource, dataSource.copy(), colorSpaceDestination, bitsPerPixel);

        lookupTable = new int[LOOKUP_TABLE_SIZE];

        int i;

        for (i = 0; i <= 255; i++)
        {
            lookupTable[i + Y_R_OFFSET] = toFixedPoint(0.299) * i;
            lookupTable[i + Y_G_OFFSET] = toFixedPoint(0.587) * i;
            // Half of 1 << 16, added once per pixel through the blue term so the shift rounds to
            // nearest.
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
     * Converts a block of rows.
     *
     * @param lines             Source image data buffer.
     * @param bufferOffset      Offset of the first source row.
     * @param bitNumber         Bit position of the first source sample.
     * @param pixelSize         Number of pixels per row.
     * @param linesUnit         Number of rows to process.
     * @param linesDestination  Destination image data buffer.
     * @param pixelOffset       Offset of the first destination row.
     * @param destinationStride Horizontal stride of the destination buffer.
     */
    @Override
    protected void convertLine(byte[] lines,
                               int bufferOffset,
                               int bitNumber,
                               int pixelSize,
                               int linesUnit,
                               byte[] linesDestination,
                               int pixelOffset, int destinationStride)
    {
        for (int i = 0; i < linesUnit; i++) {
            int srcLinePointer = bufferOffset + lineSize * i;
            int destLinePointer = (i * destinationStride + pixelOffset);
            int srcPointer = srcLinePointer;
            int destPointer = destLinePointer;
            // The source is in R, G, B, A order, unlike the BGRA converters. Four bytes are read
            // and three written per pixel, and the fourth source byte is never read.
            for (int j = 0; j < pixelSize; j++, srcPointer += 4, destPointer += 3) {
                byte r = lines[srcPointer + 0];
                byte g = lines[srcPointer + 1];
                byte b = lines[srcPointer + 2];

                // For example, pure red 255 gives (19595*255 + 32768) >> 16 = 76.
                linesDestination[destPointer] = (byte) ((lookupTable[Y_R_OFFSET + (r & 0xFF)] + lookupTable[Y_G_OFFSET + (g & 0xFF)] + lookupTable[Y_B_OFFSET + (b & 0xFF)]) >> 16);
                linesDestination[destPointer + 1] = (byte) ((lookupTable[CB_R_OFFSET + (r & 0xFF)] + lookupTable[CB_G_OFFSET + (g & 0xFF)] + lookupTable[CB_B_OFFSET + (b & 0xFF)]) >> 16);
                // Pure red gives 32768*255 + 128*65536 + 32767 = 16777215, which shifts down to
                // 255, the top of the byte range.
                linesDestination[destPointer + 2] = (byte) ((lookupTable[CR_R_OFFSET + (r & 0xFF)] + lookupTable[CR_G_OFFSET + (g & 0xFF)] + lookupTable[CR_B_OFFSET + (b & 0xFF)]) >> 16);
            }
        }
    }

    /**
     * Scales by 65536 and rounds. For example, 0.587 gives 38470.
     */
    private static int toFixedPoint(double d)
    {
        return (int) ((d * 65536) + 0.5);
    }
}
