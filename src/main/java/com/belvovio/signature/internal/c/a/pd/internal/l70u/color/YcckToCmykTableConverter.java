/*
 * Turns packed three-byte YCbCr pixels into four-byte CMYK-style pixels. Fixed-point tables built
 * by initTables give a chroma term per channel, and the term plus Y indexes the table that
 * JpegDecoder.getClampTable() provides. That yields red, green and blue. Those are inverted to
 * CMY, the smallest of the three becomes K, and the first three are rescaled against it and
 * inverted again before being written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ClampTable;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.MathUtil;

import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.abs;
import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.max;
import static com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.min;

public class YcckToCmykTableConverter extends BitPackingConverter {
    private static final int FIXED_SHIFT = 16;
    private static final int FIXED_HALF = 1 << (FIXED_SHIFT - 1);
    private final ClampTable lookup = JpegDecoder.getClampTable();
    private int[] rTable;
    private int[] bTable;
    private int[] gCrTable;
    private int[] gCbTable;


    public YcckToCmykTableConverter(int sourceStride, int destStride, int destLastByte, ColorModel3 sourceColorSpace, Rectangle2 sourceRect, ColorModel3 destColorSpace, int lastByteBits) {
        // The base class receives a copy of sourceRect, and initTables runs once per instance.
        super(sourceStride, destStride, destLastByte, sourceColorSpace, sourceRect.copy(), destColorSpace, lastByteBits);
        initTables();
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int srcLinePos, int srcBitPos, int width, int height, byte[] destBuffer, int dstLinePos, int dstLineSize) {
        int srcPos = 0;
        int destPos = 0;

        int r;
        int g;
        int b;

        // The loop covers all of sourceBuffer from index 0, reading three bytes and writing four
        // per pixel. The source length must be a multiple of 3, and destBuffer needs 4/3 of it.
        while (srcPos < sourceBuffer.length) {
            short yb = (short) (sourceBuffer[srcPos] & 0xFF);
            short cb = (short) (sourceBuffer[srcPos + 1] & 0xFF);
            short cr = (short) (sourceBuffer[srcPos + 2] & 0xFF);

            // The index is the table's offset plus Y plus a whole-unit chroma term; the result is
            // masked to 0..255.
            r = lookup.getTable()[ lookup.getOffset() + yb + rTable[cr] ] & 0xFF;
            // Both green tables are still scaled by 2^16, so their sum is shifted once; gCbTable
            // already carries the rounding half.
            g = lookup.getTable()[ lookup.getOffset() + yb + MathUtil.shiftRight(gCbTable[cb] + gCrTable[cr], FIXED_SHIFT) ] & 0xFF;
            b = lookup.getTable()[ lookup.getOffset() + yb + bTable[cb] ] & 0xFF;

            double c = 1 - ((double) r / 255.0);
            double m = 1 - ((double) g / 255.0);
            double y = 1 - ((double) b / 255.0);
            // K is the smallest CMY amount. min with 1.0 keeps it at most 1.
            double mink = min(min(min(1.0, c), m), y);
            double cyan;
            double magenta;
            // This branch guards the division by 1 − mink. One step of a channel is 1/255 ≈
            // 0.0039, so it fires only when r, g and b are all 0.
            if (abs(mink - 1.0) < 0.001) {
                cyan = magenta = 0;
            } else {
                // Subtracting from 1 inverts the rescaled amounts. Pure red (255, 0, 0) gives c=0,
                // m=y=1 and mink=0, so cyan is 1, magenta 0, yellow 0 and K 0.
                cyan = 1.0 - ((c - mink) / (1.0 - mink));
                magenta = 1.0 - ((m - mink) / (1.0 - mink));
                y = 1.0 - ((y - mink) / (1.0 - mink));
            }

            // Each value is scaled to 0..255, clamped and truncated.
            destBuffer[destPos++] = (byte) (int) (max(min(cyan * 255.0, 255.0), 0.0));
            destBuffer[destPos++] = (byte) (int) (max(min(magenta * 255.0, 255.0), 0.0));
            destBuffer[destPos++] = (byte) (int) (max(min(y * 255.0, 255.0), 0.0));
            // K is written last without the inversion used for the other three.
            destBuffer[destPos++] = (byte) (int) (max(min(mink * 255.0, 255.0), 0.0));

            srcPos += 3;
        }
    }

    /**
     * Rounds value × 65536 to the nearest int, e.g. 0.34414 becomes 22554.
     */
    private static int toFixed(double value) {
        return (int) ((value * (1L << FIXED_SHIFT)) + 0.5);
    }

    // fixed-point YCbCr to RGB coefficient tables
    private void initTables() {
        rTable = new int[0x100];
        bTable = new int[0x100];
        gCrTable = new int[0x100];
        gCbTable = new int[0x100];

        // Index i stands for chroma byte i with x = i − 128, so that rTable[cr] and bTable[cb] can
        // be added straight to Y.
        for (int i = 0, x = -(0x100 / 2); i < 0x100; i++, x++) {
            rTable[i] = MathUtil.shiftRight(toFixed(1.402) * x + FIXED_HALF, FIXED_SHIFT);
            bTable[i] = MathUtil.shiftRight(toFixed(1.772) * x + FIXED_HALF, FIXED_SHIFT);
            gCrTable[i] = -toFixed(0.71414) * x;
            gCbTable[i] = -toFixed(0.34414) * x + FIXED_HALF;
        }
    }
}
