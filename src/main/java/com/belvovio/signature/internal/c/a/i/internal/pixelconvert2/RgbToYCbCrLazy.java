/*
 * Converts four-byte source pixels to three-byte Y, Cb, Cr pixels using the same 16.16 fixed-point
 * tables as the other YCbCr converters. Here the first source byte is read as red and the third as
 * blue, and the fourth byte is skipped. The tables are filled once in the constructor. convertRows
 * then only indexes into them, adds three entries per channel and shifts right 16.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class RgbToYCbCrLazy extends PixelConverter {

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
     * Eight 256-entry segments laid end to end: Y for red, green and blue; Cb for red and green; a
     * segment shared by Cb blue and Cr red; and Cr for green and blue.
     */
    private final int[] yccTable;
    private int channels = 4;

    public RgbToYCbCrLazy(int x, int y, int imageWidth, PixelFormat2 sourcePixelFormat, Rectangle2 rectangle2, PixelFormat2 convertedPixelFormat, int bitsPerPixel) {
        super(x, y, imageWidth, sourcePixelFormat, rectangle2.getBounds(), convertedPixelFormat, bitsPerPixel);
        int index;
        yccTable = new int[2048];
        // 16.16 fixed-point lookup tables for the Y, Cb and Cr coefficients
        for (index = 0; index <= 255; ++index) {
            // 0.299, 0.587 and 0.114 become 19595, 38470 and 7471, adding to 65536. A white pixel
            // therefore maps to Y 255 after the shift.
            yccTable[index + OFFSET_0] = toFixed16(0.299) * index;
            yccTable[index + OFFSET_256] = toFixed16(0.587) * index;
            yccTable[index + OFFSET_512] = toFixed16(0.114) * index + HALF_RANGE;
            yccTable[index + OFFSET_768] = -toFixed16(0.16874) * index;
            yccTable[index + OFFSET_1024] = -toFixed16(0.33126) * index;
            // 0.5 * index + 0x807FFF adds 128 (0x800000) and just under one half before the shift.
            // Both chroma channels read this segment, for blue in Cb and red in Cr.
            yccTable[index + OFFSET_1280] = toFixed16(0.5) * index + ROUND_BIAS + HALF_RANGE - 1;
            yccTable[index + OFFSET_1536] = -toFixed16(0.41869) * index;
            yccTable[index + OFFSET_1792] = -toFixed16(0.08131) * index;
        }
    }

    @Override
    protected void convertRows(byte[] sourcePixels, int sourceIndex, int sourceStride, int columns, int rows, byte[] destinationPixels, int destinationIndex, int destinationStride) {
        for (int row = 0; row < rows; ++row) {
            int rowStart = sourceIndex + rowStride * row;
            int destinationPos = row * destinationStride + destinationIndex;
            int sourcePos = rowStart;
            for (int column = 0; column < columns; ++column) {
                // In this converter the first byte is red and the third is blue, so bytes (255, 0,
                // 0, x) give a Cr of 255 and a Y of (19595 * 255 + 0x8000) >> 16 = 76.
                byte R2 = sourcePixels[sourcePos++];
                byte G2 = sourcePixels[sourcePos++];
                byte B2 = sourcePixels[sourcePos++];

                // skip the fourth byte
                sourcePos++;

                // Each index is masked to 0..255 before the segment offset is added. Without the
                // mask, bytes above 127 would index negatively.
                destinationPixels[destinationPos++] = (byte) (yccTable[(R2 & 0xFF) + OFFSET_0] + yccTable[(G2 & 0xFF) + OFFSET_256] + yccTable[(B2 & 0xFF) + OFFSET_512] >> SHIFT_16);
                // Cb weights -0.16874, -0.33126 and 0.5 become -11059, -21709 and 32768, which
                // cancel for gray, so R = G = B gives Cb 128.
                destinationPixels[destinationPos++] = (byte) (yccTable[(R2 & 0xFF) + OFFSET_768] + yccTable[(G2 & 0xFF) + OFFSET_1024] + yccTable[(B2 & 0xFF) + OFFSET_1280] >> SHIFT_16);
                destinationPixels[destinationPos++] = (byte) (yccTable[(R2 & 0xFF) + OFFSET_1280_ALT] + yccTable[(G2 & 0xFF) + OFFSET_1536] + yccTable[(B2 & 0xFF) + OFFSET_1792] >> SHIFT_16);
            }
        }
    }

    /**
     * Scales by 65536 and rounds half up; for example, 0.5 becomes exactly 32768.
     */
    private static int toFixed16(double value) {
        return (int) (value * 65536.0D + 0.5D);
    }
}
