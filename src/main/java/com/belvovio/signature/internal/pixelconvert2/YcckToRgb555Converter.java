/*
 * Converts three-byte luma and chroma pixels into two-byte pixels with five bits per color
 * channel. The constructor precomputes four 256-entry correction tables centered on 128.
 * convertRow adds the corrections to the first byte, clamps the result through the table from
 * JpegProgressiveDecoder.getRangeLimitTable, scales each channel to five bits and packs the three
 * channels.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.SizedBuffer;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class YcckToRgb555Converter extends PixelConverter {
    public YcckToRgb555Converter(final int sourceBitsPerPixel, final int sourceLineSize,
            final int pixelWidth, final ColorSpaceType sourceFormat, final Rectangle2 desiredBounds,
            final ColorSpaceType destFormat, final int destBitsPerPixel) {
        super(sourceBitsPerPixel, sourceLineSize, pixelWidth, sourceFormat, desiredBounds.copy(), destFormat, destBitsPerPixel);

        initTables();
    }

    @Override
    protected void convertRow(byte[] srcLine, final int srcStartIndex, final int srcStartBitOffset,
            final int srcBytesPerRow, final int rows, final byte[] dst, final int dstStartIndex,
            final int dstLineSize) {
        int srcPos;
        int dstPos;

        // Lookups index the range table relative to its count, because the first byte plus a
        // correction can be negative or exceed 255. For example, a third byte of 0 gives a red
        // correction of about -179, so the data must reach well below lutOffset.
        int lutOffset = this.tableHolder.getCount();
        byte[] lutTable = this.tableHolder.getData();
        for (int iRow = 0; iRow < rows; iRow++) {
            srcPos = srcStartIndex + this.sourceLineSize * iRow;
            dstPos = dstStartIndex + iRow * dstLineSize;
            // srcBytesPerRow is the pixel count here: each pass reads three bytes and writes two.
            for (int iCol = 0; iCol < srcBytesPerRow; iCol++) {
                short rYcc = (short) (srcLine[srcPos++] & 0xFF);
                short gYcc = (short) (srcLine[srcPos++] & 0xFF);
                short bYcc = (short) (srcLine[srcPos++] & 0xFF);

                // The first byte is the base for all three outputs. The third byte selects the red
                // and green corrections, and the second selects the blue and green ones.
                byte br = lutTable[lutOffset + rYcc + crToRed[bYcc]];
                // Green adds two unshifted fixed-point terms and shifts once, so it is rounded in
                // a single step.
                byte bg = lutTable[lutOffset + rYcc + BitMath.shiftRight(cbToGreen[gYcc] + crToGreen[bYcc], fixedShift)];
                byte bb = lutTable[lutOffset + rYcc + cbToBlue[gYcc]];

                // Dividing by 8.2258… maps 255 to 31, and adding 0.5 rounds; for example, 128
                // gives 16.06, so 16. Red lands in bits 10 to 14, green in 5 to 9, blue in 0 to 4.
                int result = ((int) (((0xFF & (int) br) / 8.225806451612904 + 0.5)) << 10)  // scale to 5 bits
                        | ((int) (((0xFF & (int) (bg)) / 8.225806451612904 + 0.5)) << 5) // scale to 5 bits
                        | ((int) (((0xFF & (int) (bb)) / 8.225806451612904 + 0.5))); // scale to 5 bits

                // The low byte is written first, so three channels of 255 pack to 0x7FFF and are
                // stored as 0xFF then 0x7F.
                dst[dstPos++] = (byte) (result & 0xFF);
                dst[dstPos++] = (byte) ((result & 0xFF00) >> 8);
            }
        }

    }

    //##############################################################################################
    // static settings & methods
    //##############################################################################################

    private static final int fixedShift = 16;
    private static final int fiveBitMask = 31;
    /**
     * One half in the sixteen-bit fixed-point form, 32768.
     */
    private static final int fixedHalf = 1 << (fixedShift - 1);
    private static final int channelCount = 3;

    private static int toFixedPoint(double value) {
        // Scaling by 65536 and adding 0.5 before truncating rounds non-negative values to nearest;
        // for example, 1.402 becomes 91881.
        return (int) (value * (1 << fixedShift) + 0.5);
    }

    //##############################################################################################
    // fields
    //##############################################################################################

    // lookup tables


    private int[] crToRed;
    private int[] cbToBlue;
    private int[] crToGreen;
    private int[] cbToGreen;

    /**
     * Fetched per instance. convertRow reads its count as the base offset and its data as the
     * lookup array.
     */
    private final SizedBuffer tableHolder = JpegProgressiveDecoder.getRangeLimitTable();

    //##############################################################################################
    // internal methods
    //##############################################################################################

    // initialize lookup tables
    private void initTables() {
        crToRed = new int[256];
        cbToBlue = new int[256];
        crToGreen = new int[256];
        cbToGreen = new int[256];

        // x runs from -128 to 127 as i covers every byte value, so index 128 corresponds to x = 0.
        for (int i = 0, x = -128; i <= 255; i++, x++) {
            // precalculate lookup tables with zero center

            crToRed[i] = BitMath.shiftRight(toFixedPoint(1.402) * x + fixedHalf, fixedShift);
            cbToBlue[i] = BitMath.shiftRight(toFixedPoint(1.772) * x + fixedHalf, fixedShift);

            crToGreen[i] = -toFixedPoint(0.71414) * x;
            cbToGreen[i] = -toFixedPoint(0.34414) * x + fixedHalf;
        }
    }
}
