/*
 * Converts rows of pixels to three bytes each of Y, Cb and Cr using integer lookup tables built
 * once in the constructor. Each channel is the sum of three table entries selected by the third,
 * second and first source bytes, shifted right by 16. Here the first source byte is treated as
 * blue. Source pixels are read three bytes apart, starting at the sourceOffset parameter plus
 * rowStride * i, and no fourth byte is skipped.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class RgbToYCbCr extends PixelConverter {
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
     * Holds eight 256-entry segments: Y red, Y green, Y blue, Cb red, Cb green, the shared
     * Cb-blue/Cr-red segment, Cr green and Cr blue.
     */
    private final int[] yccTable;

    public RgbToYCbCr(int x, int y, int width, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRectangle, PixelFormat2 convertedPixelFormat, int bitsPerPixel) {
        super(x, y, width, sourcePixelFormat, sourceRectangle.getBounds(), convertedPixelFormat, bitsPerPixel);
        int arraySize = 2048;
        yccTable = new int[arraySize];

        // 16.16 fixed-point lookup tables for the Y, Cb and Cr coefficients
        for (int i = 0; i <= 255; i++) {
            // In 16.16 fixed point the Y coefficients are 19595, 38470 and 7471. They total
            // exactly 65536, so white (255, 255, 255) gives 255 * 65536 + 0x8000, which shifts
            // down to 255.
            yccTable[i + 0] = toFixed16(0.299) * i;
            yccTable[i + OFFSET_256] = toFixed16(0.587) * i;
            // The 0x8000 added once in the blue segment is half a unit, so Y is rounded rather
            // than truncated by the shift.
            yccTable[i + OFFSET_512] = toFixed16(0.114) * i + HALF_RANGE;
            yccTable[i + OFFSET_768] = -toFixed16(0.16874) * i;
            yccTable[i + OFFSET_1024] = -toFixed16(0.33126) * i;
            // 0x800000 is 128 in 16.16 and HALF_RANGE - 1 is 0x7FFF, just under one half. Because
            // Cb and Cr both read this segment, both are centred on 128.
            yccTable[i + OFFSET_1280] = toFixed16(0.5) * i + ROUND_BIAS + HALF_RANGE - 1;
            yccTable[i + OFFSET_1536] = -toFixed16(0.41869) * i;
            yccTable[i + OFFSET_1792] = -toFixed16(0.08131) * i;
        }
    }

    @Override
    protected void convertRows(byte[] sourcePixels, int sourceOffset, int sourceStride, int columns, int rows, byte[] destinationPixels, int destinationIndex, int destinationStride) {
        int idx = 0;
        int idx2 = 0;

        for (int i = 0; i < rows; i++) {
            // Pixels here are three bytes wide; rowStride alone separates rows.
            int idx3 = sourceOffset + rowStride * i;
            idx2 = destinationIndex + destinationStride * i;

            for (int j = 0; j < columns; j++) {
                byte B = sourcePixels[idx3++];
                byte G = sourcePixels[idx3++];
                byte R = sourcePixels[idx3++];
                destinationPixels[idx2++] = (byte) (yccTable[(R & 0xFF) + OFFSET_0] + yccTable[(G & 0xFF) + OFFSET_256] + yccTable[(B & 0xFF) + OFFSET_512] >> SHIFT_16);
                // For gray input the Cb terms cancel (-11059 - 21709 + 32768 = 0), leaving
                // 0x807FFF >> 16 = 128. Cr cancels the same way with -27439 and -5329.
                destinationPixels[idx2++] = (byte) (yccTable[(R & 0xFF) + OFFSET_768] + yccTable[(G & 0xFF) + OFFSET_1024] + yccTable[(B & 0xFF) + OFFSET_1280] >> SHIFT_16);
                destinationPixels[idx2++] = (byte) (yccTable[(R & 0xFF) + OFFSET_1280_ALT] + yccTable[(G & 0xFF) + OFFSET_1536] + yccTable[(B & 0xFF) + OFFSET_1792] >> SHIFT_16);
            }
        }
    }

    /**
     * Rounds to the nearest 1/65536 step; for example, 0.299 gives 19595.264 + 0.5, stored as
     * 19595.
     */
    private static int toFixed16(double value) {
        return (int) (value * 65536.0D + 0.5D);
    }
}
