/*
 * Converts four-byte source pixels to three-byte Y, Cb, Cr pixels through a 2048-entry fixed-point
 * table filled by the constructor. For each pixel the method adds three table entries per output
 * channel, one for each of red, green and blue, and keeps the integer part by shifting right 16
 * bits. The first source byte is taken as blue and the fourth is skipped. Rows begin at
 * sourceIndex + rowStride * row and at row * destinationRowStride + destinationIndex.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class RgbToYCbCrCopy extends PixelConverter {

    private static final int SHIFT_16 = 16;
    private static final int OFFSET_1280 = 1280;
    private static final int OFFSET_1792 = 1792;
    private static final int OFFSET_512 = 512;
    private static final int ROUND_BIAS = 0x800000;
    private static final int OFFSET_1024 = 1024;
    private static final int OFFSET_1536 = 1536;
    private static final int OFFSET_256 = 256;
    private static final int HALF_RANGE = 0x8000;
    private static final int OFFSET_768 = 768;
    private static final int OFFSET_1280_ALT = 1280;
    private static final int OFFSET_0 = 0;
    private static final int OFFSET_2048 = 2048;

    /**
     * The table holds eight consecutive 256-entry segments, indexed by segment offset plus a
     * 0..255 channel value, so every lookup stays below OFFSET_2048.
     */
    private final int[] yccTable = new int[OFFSET_2048];

    public RgbToYCbCrCopy(int x, int y, int width, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRectangle, PixelFormat2 convertedPixelFormat, int bitsPerPixel) {
        super(x, y, width, sourcePixelFormat, sourceRectangle.getBounds(), convertedPixelFormat, bitsPerPixel);
        int grayLevel;

        // 16.16 fixed-point lookup tables for the Y, Cb and Cr coefficients
        for (grayLevel = 0; grayLevel <= 255; grayLevel++) {
            // Y uses 19595, 38470 and 7471, the 16.16 forms of 0.299, 0.587 and 0.114. Their sum
            // is 65536, which keeps Y within 0..255.
            yccTable[grayLevel + OFFSET_0] = toFixed16(0.299) * grayLevel;
            yccTable[grayLevel + OFFSET_256] = toFixed16(0.587) * grayLevel;
            // Adding 0x8000 once per Y sum makes the final shift round to nearest; for example, a
            // Y of 100.6 becomes 101.
            yccTable[grayLevel + OFFSET_512] = toFixed16(0.114) * grayLevel + HALF_RANGE;
            yccTable[grayLevel + OFFSET_768] = -toFixed16(0.16874) * grayLevel;
            yccTable[grayLevel + OFFSET_1024] = -toFixed16(0.33126) * grayLevel;
            // This entry gives 0.5 times the value plus 0x807FFF, which is 128 in 16.16 plus just
            // under a half. Cb uses it for blue and Cr uses it for red through OFFSET_1280_ALT.
            yccTable[grayLevel + OFFSET_1280] = toFixed16(0.5) * grayLevel + ROUND_BIAS + HALF_RANGE - 1;
            yccTable[grayLevel + OFFSET_1536] = -toFixed16(0.41869) * grayLevel;
            yccTable[grayLevel + OFFSET_1792] = -toFixed16(0.08131) * grayLevel;
        }
    }

    @Override
    protected void convertRows(byte[] sourcePixels, int sourceIndex, int sourceWidth, int pixelsWide, int rows,
                               byte[] destinationPixels, int destinationIndex, int destinationRowStride) {
        for (int row = 0; row < rows; ++row) {
            int sourcePixelRow = sourceIndex + rowStride * row;
            int destinationPixelRow = row * destinationRowStride + destinationIndex;
            int sourcePixelPos = sourcePixelRow;
            for (int dummy = 0; dummy < pixelsWide; ++dummy) {
                // Masking with 0xFF turns Java's signed bytes into 0..255 indices, so a byte of -1
                // reads segment entry 255.
                int blue = sourcePixels[sourcePixelPos++] & 0xFF;
                int green = sourcePixels[sourcePixelPos++] & 0xFF;
                int red = sourcePixels[sourcePixelPos++] & 0xFF;
                sourcePixelPos++; // Skip alpha
                destinationPixels[destinationPixelRow++] = (byte) (yccTable[OFFSET_0 + red] + yccTable[OFFSET_256 + green] + yccTable[OFFSET_512 + blue] >> SHIFT_16);
                // The Cb coefficients -11059, -21709 and +32768 sum to 0, so any gray pixel gives
                // Cb 128. Pure blue (255) gives (32768 * 255 + 0x807FFF) >> 16 = 255.
                destinationPixels[destinationPixelRow++] = (byte) (yccTable[OFFSET_768 + red] + yccTable[OFFSET_1024 + green] + yccTable[OFFSET_1280 + blue] >> SHIFT_16);
                // The Cr terms 32768, -27439 and -5329 also cancel for gray, and pure red reaches
                // 255 the same way Cb does for blue.
                destinationPixels[destinationPixelRow++] = (byte) (yccTable[OFFSET_1280_ALT + red] + yccTable[OFFSET_1536 + green] + yccTable[OFFSET_1792 + blue] >> SHIFT_16);
            }
        }
    }

    /**
     * Multiplies by 65536 and adds 0.5 before truncating, so positive inputs round to the nearest
     * fixed-point step.
     */
    private static int toFixed16(double value) {
        return (int) (value * 65536.0 + 0.5);
    }
}
