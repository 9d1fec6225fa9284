/*
 * Converts rows of three-byte YCbCr pixels into four-byte pixels written blue, green, red, then an
 * opaque alpha. Each channel comes from the static toBlue, toGreen and toRed of
 * YccToRgbConverter2, so both classes round and clamp the same way. The source row start is
 * srcLinePos plus h times the inherited lineSize, and the destination row start is destPos plus h
 * times destStride.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg2.JpegDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ClampTable;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.MathUtil;

public class YccToRgbaConverter extends BitPackingConverter {
    private static final int FIXED_SHIFT = 16;
    private static final int FIXED_HALF = 1 << (FIXED_SHIFT - 1);
    private final ClampTable lookup = JpegDecoder.getClampTable();
    private int[] rTable;
    private int[] bTable;
    private int[] gCrTable;
    private int[] gCbTable;


    public YccToRgbaConverter(int sourceStride, int destStride, int destLastByte, ColorModel3 sourceColorSpace, Rectangle2 sourceRect, ColorModel3 destColorSpace, int lastByteBits) {
        // The base class receives a copy of sourceRect, and initTables fills the four coefficient
        // tables once per instance.
        super(sourceStride, destStride, destLastByte, sourceColorSpace, sourceRect.copy(), destColorSpace, lastByteBits);
        initTables();
    }

    @Override
    protected void convertLine(byte[] sourceBuffer, int srcLinePos, int srcBitPos, int width, int height, byte[] destBuffer, int destPos, int destStride) {
        int start = lookup.getOffset();
        byte[] lookuptable = lookup.getTable();

        for (int h = 0; h < height; h++) {
            int linePos1 = srcLinePos + (lineSize * h);
            int bufpos1 = (destPos + (h * destStride));
            int k = linePos1;

            // Source pixels sit back to back, three bytes each, and the destination gets four
            // bytes per pixel.
            for (int w = 0; w < width; w++) {
                byte y = sourceBuffer[k++];
                byte cb = sourceBuffer[k++];
                byte cr = sourceBuffer[k++];

                int r;
                int g;
                int b;

                // The helpers return bytes, so b, g and r hold signed values from −128 to 127;
                // casting them back to byte keeps the original bits.
                b = YccToRgbConverter2.toBlue(y, cb, cr);
                g = YccToRgbConverter2.toGreen(y, cb, cr);
                r = YccToRgbConverter2.toRed(y, cb, cr);
                // Blue goes first, so this layout is the reverse of YccToRgbConverter2's red-first
                // output.
                destBuffer[bufpos1++] = (byte) b;
                destBuffer[bufpos1++] = (byte) g;
                destBuffer[bufpos1++] = (byte) r;
                // opacity
                destBuffer[bufpos1++] = (byte) 0xff;
            }
        }
    }

    /**
     * Scales by 65536 and rounds: 1.772 becomes 116130.
     */
    private static int toFixed(double value) {
        return (int) ((value * (1L << FIXED_SHIFT)) + 0.5);
    }

    private void initTables() {
        rTable = new int[0x100];
        bTable = new int[0x100];
        gCrTable = new int[0x100];
        gCbTable = new int[0x100];

        // Index i stands for chroma byte i with x = i − 128. The red and blue tables are shifted
        // back to whole units; the green tables keep the 2^16 scale, and only gCbTable carries the
        // rounding half.
        for (int i = 0, x = -(0x100 / 2); i < 0x100; i++, x++) {
            rTable[i] = MathUtil.shiftRight(toFixed(1.402) * x + FIXED_HALF, FIXED_SHIFT);
            bTable[i] = MathUtil.shiftRight(toFixed(1.772) * x + FIXED_HALF, FIXED_SHIFT);
            gCrTable[i] = -toFixed(0.71414) * x;
            gCbTable[i] = -toFixed(0.34414) * x + FIXED_HALF;
        }
    }
}
