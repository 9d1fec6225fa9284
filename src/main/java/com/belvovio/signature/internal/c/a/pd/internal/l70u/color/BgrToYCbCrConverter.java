/*
 * Converts interleaved three-byte B, G, R pixels to Y, Cb, Cr bytes with integer arithmetic. The
 * constructor fills a table of 16.16 fixed-point products for every coefficient and sample value.
 * convertLine then adds three table entries for each output byte and shifts right by 16, so no
 * floating point is used per pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

public class BgrToYCbCrConverter extends BitPackingConverter
{
    private static final int FIXED_POINT_SHIFT = 16;
    /**
     * Each offset selects a 256-entry block of lookupTable, indexed by a sample value.
     * Cb-from-blue and Cr-from-red share block 5 because both coefficients are 0.5.
     */
    private static final int CB_B_OFFSET = 5 * 256;
    private static final int CR_B_OFFSET = 7 * 256;
    private static final int Y_B_OFFSET = 2 * 256;
    /**
     * This is 128 scaled by 65536, which centres Cb and Cr at 128 after the shift.
     */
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
    private final int[] lookupTable = new int[LOOKUP_TABLE_SIZE];

    /**
     * Initialises a new instance of the converter.
     */
    public BgrToYCbCrConverter(int lineSize,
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
            lookupTable[i + Y_R_OFFSET] = toFixedPoint(0.299) * i;
            lookupTable[i + Y_G_OFFSET] = toFixedPoint(0.587) * i;
            // Adding half of 65536 makes the final right shift round to nearest. It sits in only
            // one block, so it is added once per pixel.
            lookupTable[i + Y_B_OFFSET] = toFixedPoint(0.114) * i + 32768;

            lookupTable[i + CB_R_OFFSET] = -toFixedPoint(0.16874) * i;
            lookupTable[i + CB_G_OFFSET] = -toFixedPoint(0.33126) * i;
            // Shared by Cb from blue and Cr from red
            lookupTable[i + CB_B_OFFSET] = toFixedPoint(0.5) * i + CHROMA_BIAS + 32768 - 1;

            lookupTable[i + CR_G_OFFSET] = -toFixedPoint(0.41869) * i;
            lookupTable[i + CR_B_OFFSET] = -toFixedPoint(0.08131) * i;
        }
    }

    private static int toFixedPoint(double d)
    {
        // Scales to 16 fractional bits and rounds; for example, 0.299 gives 19595.26 + 0.5, which
        // truncates to 19595.
        return (int) ((d * 65536) + 0.5);
    }

    /**
     * Converts the whole source buffer, three bytes at a time, to the same positions of the destination.
     *
     * @param lines Source image data buffer.
     * @param dest  Destination image data buffer.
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
        // Walks the whole source and ignores the offset, stride and count arguments. lines.length
        // must be a multiple of 3 and dest at least as long, or the indexing throws.
        for (int i = 0; i < lines.length; i += 3)
        {
            byte b = lines[i];
            byte g = lines[i + 1];
            byte r = lines[i + 2];

            // & 0xFF turns signed bytes into indices 0..255. The Y coefficients sum to 65536, so
            // white gives (65536*255 + 32768) >> 16 = 255, which is stored as byte -1.
            dest[i] = (byte)((lookupTable[Y_R_OFFSET + (r & 0xFF)] + lookupTable[Y_G_OFFSET + (g & 0xFF)] + lookupTable[Y_B_OFFSET + (b & 0xFF)]) >> 16);
            // The Cb terms cancel for gray input (11059 + 21709 = 32768), leaving (8388608 +
            // 32767) >> 16 = 128.
            dest[i + 1] = (byte)((lookupTable[CB_R_OFFSET + (r & 0xFF)] + lookupTable[CB_G_OFFSET + (g & 0xFF)] + lookupTable[CB_B_OFFSET + (b & 0xFF)]) >> 16);
            dest[i + 2] = (byte)((lookupTable[CR_R_OFFSET + (r & 0xFF)] + lookupTable[CR_G_OFFSET + (g & 0xFF)] + lookupTable[CR_B_OFFSET + (b & 0xFF)]) >> 16);
        }
    }
}
