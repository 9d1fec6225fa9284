/*
 * Converts three-byte luma and chroma pixels into four-byte pixels. Each pixel goes to
 * floating-point red, green and blue, then through inverted-component black extraction, and the
 * four results are clamped into bytes. The conversion runs over whole buffers from index 0.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.SizedBuffer;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.vendor.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class YcckToCmykConverter extends PixelConverter {
    public YcckToCmykConverter(final int sourceBitsPerPixel, final int pixelStride,
            final int pixelWidth, final ColorSpaceType sourceFormat, final Rectangle2 desiredBounds,
            final ColorSpaceType destFormat, final int destBitsPerPixel) {
        super(sourceBitsPerPixel, pixelStride, pixelWidth, sourceFormat, desiredBounds.copy(), destFormat, destBitsPerPixel);
    }

    /**
     * The loop covers all of src from index 0 and writes dst from index 0, regardless of the row,
     * index and offset arguments. src length must be a multiple of three, and dst must hold four
     * bytes for every three read.
     */
    @Override
    protected void convertRow(byte[] src, int srcStartLineIndex, int srcStartLineBitOffset, int pixelsPerRow,
            int rows, byte[] dst, int dstStartIndex, int dstLineSize) {
        int srcPos = 0;
        int dstPos = 0;

        while (srcPos < src.length) {
            short y = (short) (src[srcPos++] & 0xFF);
            short u = (short) (src[srcPos++] & 0xFF);
            short v = (short) (src[srcPos++] & 0xFF);

            // Red, green and blue can leave 0..255 here. For example, luma 255 with a third byte
            // of 255 gives red 255 + 1.402 * 127 = 433.05, and the clamps below absorb that.
            float r = (float) (y + 1.402 * (v - 128));
            float g = (float) (y - 0.34414 * (u - 128) - 0.71414 * (v - 128));
            float b = (float) (y + 1.772 * (u - 128));

            float crmlR = 1 - r / 255f;
            float crmlG = 1 - g / 255f;
            float crmlB = 1 - b / 255f;

            // The 1.0 cap on k takes effect only when red, green and blue are all negative.
            float k = MathUtil.min(MathUtil.min(MathUtil.min(1.0f, crmlR), crmlG), crmlB);

            float c;
            float m;
            float yel;

            // Because k is at most 1, this branch leaves every product below 0.255, so all four
            // output bytes truncate to 0.
            if (MathUtil.abs(k - 1.0f) < 0.001) {
                c = 0.0f;
                m = 0.0f;
                yel = 0.0f;
            } else {
                c = (crmlR - k) / (1 - k);
                m = (crmlG - k) / (1 - k);
                yel = (crmlB - k) / (1 - k);
            }

            // Since 1 - c equals (1 - crmlR) / (1 - k), the first three products reduce to red,
            // green and blue, and the fourth to the largest of the three. For example, bytes
            // 128,128,128 give about 128 in every byte before truncation.
            dst[dstPos++] = (byte) MathUtil.max(0.0f, MathUtil.min(255.0f, 255.0f * (1.0f - c) * (1.0f - k)));
            dst[dstPos++] = (byte) MathUtil.max(0.0f, MathUtil.min(255.0f, 255.0f * (1.0f - m) * (1.0f - k)));
            dst[dstPos++] = (byte) MathUtil.max(0.0f, MathUtil.min(255.0f, 255.0f * (1.0f - yel) * (1.0f - k)));
            dst[dstPos++] = (byte) MathUtil.max(0.0f, MathUtil.min(255.0f, 255.0f * (1.0f - k)));
        }
    }

    private static final int fixedShift = 16;
    private static final int fixedHalf = 1 << (fixedShift - 1);

    private static int toFixedPoint(double value) {
        return (int) (value * (1 << fixedShift) + 0.5);
    }

    // lookup tables


    private int[] crToRed;
    private int[] cbToBlue;
    private int[] crToGreen;
    private int[] cbToGreen;


    private SizedBuffer lookupCache;


    // initialize lookup tables
    private void initTables() {
        crToRed = new int[256];
        cbToBlue = new int[256];
        crToGreen = new int[256];
        cbToGreen = new int[256];

        for (int i = 0, x = -128; i <= 255; i++, x++) {
            // precalculate lookup tables with zero center

            crToRed[i] = BitMath.shiftRight(toFixedPoint(1.402) * x + fixedHalf, fixedShift);
            cbToBlue[i] = BitMath.shiftRight(toFixedPoint(1.772) * x + fixedHalf, fixedShift);

            crToGreen[i] = -toFixedPoint(0.71414) * x;
            cbToGreen[i] = -toFixedPoint(0.34414) * x + fixedHalf;
        }
    }
}
