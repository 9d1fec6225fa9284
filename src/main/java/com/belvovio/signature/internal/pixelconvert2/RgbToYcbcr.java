/*
 * Converts four-byte pixels into three-byte YCbCr with 16-bit fixed-point weights. The constructor
 * precomputes each weight times every byte value, so each output channel costs three table reads,
 * two additions and a shift. The fourth source byte is skipped.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Rgb => Ycbcr
 */
public class RgbToYcbcr extends PixelConverter {

    /**
     * Weights are scaled by 2^16, i.e. 65536.
     */
    private final static int fixedPointBits = 16;

    /**
     * The table holds eight 256-entry segments, one per weight. Segment 5 holds the 0.5 weight
     * that Cb and Cr both use, so cbBlueOffset and crRedOffset name the same segment.
     */
    private final static int yRedOffset = 0 * 256;
    private final static int cbRedOffset = 3 * 256;
    private final static int crRedOffset = 5 * 256;

    private final static int yGreenOffset = 1 * 256;
    private final static int cbGreenOffset = 4 * 256;
    private final static int crGreenOffset = 6 * 256;

    private final static int yBlueOffset = 2 * 256;
    private final static int cbBlueOffset = 5 * 256;
    private final static int crBlueOffset = 7 * 256;

    private final static int tableSize = 8 * 256;

    private final static int halfOffset = (1 << (fixedPointBits - 1));
    /**
     * roundOffset is 128*65536 + 32767 = 8421375, the 128 chroma bias plus rounding. The minus one
     * makes the largest Cb or Cr sum, 16777215, shift to 255 rather than 256.
     */
    private final static int roundOffset = ((128 << fixedPointBits) + halfOffset - 1);

    private final int[] lookupTable;

    public RgbToYcbcr(int rowOffset, int rowBytes, int bitsPerPixel, ColorSpaceType sourceColorType, Rectangle2 imgRect, ColorSpaceType destinationColorType, int destinationBitsPerPixel) {
        super(rowOffset, rowBytes, bitsPerPixel, sourceColorType, imgRect.copy(), destinationColorType, destinationBitsPerPixel);

        lookupTable = new int[tableSize];
        for (int i = 0; i <= 255; i++) {
            lookupTable[i + yRedOffset] = toFixed(0.299) * i;
            lookupTable[i + yGreenOffset] = toFixed(0.587) * i;
            // Only this segment carries halfOffset, and only segment 5 carries roundOffset, so
            // each sum is rounded exactly once.
            lookupTable[i + yBlueOffset] = toFixed(0.114) * i + halfOffset;
            lookupTable[i + cbRedOffset] = -toFixed(0.16874) * i;
            lookupTable[i + cbGreenOffset] = -toFixed(0.33126) * i;
            lookupTable[i + crRedOffset] = toFixed(0.50000) * i + roundOffset;
            lookupTable[i + crGreenOffset] = -toFixed(0.41869) * i;
            lookupTable[i + crBlueOffset] = -toFixed(0.08131) * i;
        }
    }

    @Override
    protected void convertRow(byte[] source, int offset, int left, int right, int bottom, byte[] dstData, int dstOffset, int dstStride) {

        for (int y = 0; y < bottom; y++) {
            int srcOff = offset + rowStride * y;
            int dstOff = y * dstStride + dstOffset;
            int source0Row = srcOff;
            for (int x = 0; x < right; x++) {
                byte r = source[source0Row++];
                byte g = source[source0Row++];
                byte b = source[source0Row++];
                source0Row++;
                // The first byte takes the blue weights and the third byte the red ones. The Y
                // weights add up to 65536 and the Cb and Cr weights to 0, so white gives Y 255 and
                // any gray gives Cb = Cr = 8421375 >> 16 = 128.
                dstData[dstOff++] = (byte) ((lookupTable[yRedOffset + (b & 0xFF)] + lookupTable[yGreenOffset + (g & 0xFF)] + lookupTable[yBlueOffset + (r & 0xFF)]) >> fixedPointBits);
                dstData[dstOff++] = (byte) ((lookupTable[cbRedOffset + (b & 0xFF)] + lookupTable[cbGreenOffset + (g & 0xFF)] + lookupTable[crRedOffset + (r & 0xFF)]) >> fixedPointBits);
                dstData[dstOff++] = (byte) ((lookupTable[crRedOffset + (b & 0xFF)] + lookupTable[crGreenOffset + (g & 0xFF)] + lookupTable[crBlueOffset + (r & 0xFF)]) >> fixedPointBits);
            }
        }
    }

    /**
     * Converts from double to internal fixed presentation.
     *
     * @param value A real value to convert.
     * @return A converted value embedded into internal fixed value.
     */
    private static int toFixed(double value) {
        // Rounds to the nearest step, e.g. 0.299 becomes 19595.
        return (int) (0.5 + (value * (1 << fixedPointBits)));
    }
}
