/*
 * Converts packed three-byte YCbCr pixels into four-byte red, green, blue, alpha pixels. It also
 * exposes static per-channel helpers, which YccToRgbaConverter calls. convertLine hands each
 * pixel's Y, Cb and Cr bytes to toRed, toGreen and toBlue, which apply floating-point
 * coefficients, round half up and clamp to 0..255. initTables runs from the constructor and fills
 * fixed-point tables with the same coefficients scaled by 2^16.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ClampTable;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.MathUtil;

public class YccToRgbConverter2 extends BitPackingConverter {
    private static final int FIXED_SHIFT = 16;
    private static final int FIXED_HALF = 1 << (FIXED_SHIFT - 1);
    private final ClampTable lookup = JpegDecoder.getClampTable();
    private int[] rTable;
    private int[] bTable;
    private int[] gCrTable;
    private int[] gCbTable;


    public YccToRgbConverter2(int sourceStride, int destStride, int destLastByte, ColorModel3 sourceColorSpace, Rectangle2 sourceRect, ColorModel3 destColorSpace, int lastByteBits) {
        super(sourceStride, destStride, destLastByte, sourceColorSpace, sourceRect.copy(), destColorSpace, lastByteBits);
        initTables();
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int srcLinePos, int srcBitPos, int width, int height, byte[] destBuffer, int destPos, int destLineSize) {
        int start = lookup.getOffset();
        byte[] lookuptable = lookup.getTable();

        int srcPos = 0;
        int dstPos = 0;

        int r;
        int g;
        int b;

        // The loop covers all of sourceBuffer from index 0, three bytes in and four out per pixel.
        // The source length must be a multiple of 3, and destBuffer needs at least 4/3 of that
        // length.
        while (srcPos < sourceBuffer.length) {
            byte y = sourceBuffer[srcPos];
            byte cb = sourceBuffer[srcPos + 1];
            byte cr = sourceBuffer[srcPos + 2];

            // Output order is red, green, blue, then an opaque alpha of 255.
            destBuffer[dstPos++] = (byte) (r = toRed(y, cb, cr));
            destBuffer[dstPos++] = (byte) (g = toGreen(y, cb, cr));
            destBuffer[dstPos++] = (byte) (b = toBlue(y, cb, cr));
            destBuffer[dstPos++] = (byte) 0xff;

            srcPos += 3;
        }
    }

    /**
     * Both chroma bytes are read unsigned and recentred on 128. For example Y=100 and Cr=200 give
     * 100 + 1.402 × 72 = 200.944, which rounds to 201.
     */
    public static byte toRed(byte y, byte cb, byte cr) {
        float red = (y & 0xff) + 1.402f * ((cr & 0xff) - 128);
        // Results below 0 become 0 and results above 255 become 255; Y=200 with Cr=255 reaches 378
        // and is clamped to 255.
        return (byte) (0xff & (red < 0 ? 0 : red > 255 ? 255 : (int) (red + 0.5f)));
    }

    /**
     * Green takes weights from both chroma channels; neutral chroma (128, 128) returns Y
     * unchanged.
     */
    public static byte toGreen(byte y, byte cb, byte cr) {
        float green = (y & 0xff) - 0.34414f * ((cb & 0xff) - 128) - 0.71414f * ((cr & 0xff) - 128);
        return (byte) (0xff & (green < 0 ? 0 : green > 255 ? 255 : (int) (green + 0.5f)));
    }

    /**
     * Y=50 with Cb=0 gives 50 − 226.816, which clamps to 0.
     */
    public static byte toBlue(byte y, byte cb, byte cr) {
        float blue = (y & 0xff) + 1.772f * ((cb & 0xff) - 128);
        return (byte) (0xff & (blue < 0 ? 0 : blue > 255 ? 255 : (int) (blue + 0.5f)));
    }

    /**
     * Rounds value × 65536 to the nearest int, e.g. 1.402 becomes 91881.
     */
    private static int toFixed(double value) {
        return (int) ((value * (1L << FIXED_SHIFT)) + 0.5);
    }

    private void initTables() {
        rTable = new int[0x100];
        bTable = new int[0x100];
        gCrTable = new int[0x100];
        gCbTable = new int[0x100];

        // x = i − 128, so index i holds the term for chroma byte i, and i = 128 multiplies by
        // zero. rTable and bTable are shifted back to whole units after adding the half, while the
        // two green tables stay scaled so their sum is shifted once; FIXED_HALF rides in gCbTable
        // for that rounding.
        for (int i = 0, x = -(0x100 / 2); i < 0x100; i++, x++) {
            rTable[i] = MathUtil.shiftRight(toFixed(1.402) * x + FIXED_HALF, FIXED_SHIFT);
            bTable[i] = MathUtil.shiftRight(toFixed(1.772) * x + FIXED_HALF, FIXED_SHIFT);
            gCrTable[i] = -toFixed(0.71414) * x;
            gCbTable[i] = -toFixed(0.34414) * x + FIXED_HALF;
        }
    }
}
