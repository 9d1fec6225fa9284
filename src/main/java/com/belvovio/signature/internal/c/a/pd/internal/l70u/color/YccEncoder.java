package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/**
 * BT.601 YCbCr encoding for RGB-ordered pixels through precomputed coefficient
 * tables.
 */
public class YccEncoder extends BitPackingConverter {
    // Fixed-point constants
    private static final int FRACTION_BITS = 16;
    /**
     * Because the red-to-Cr block shares index 1280 with the blue-to-Cb block, this offset lifts
     * both chroma sums. A gray pixel therefore gives (8388608 + 32767) >> 16 = 128 for Cb and Cr.
     */
    private static final int LUMA_OFFSET = 8388608; // 128 << 16, centers the chroma outputs
    private static final int ROUNDING_HALF = 32768; // 0.5 in Q16

    // Offsets of the coefficient blocks within the fixed-point lookup table
    private static final int OFFSET_A = 1280; // Cr from R (0.5, same block as OFFSET_H)
    private static final int OFFSET_B = 1792; // Cr from B (-0.08131)
    private static final int OFFSET_C = 512;  // Y  from B (0.114, plus rounding)
    private static final int OFFSET_D = 1024; // Cb from G (-0.33126)
    private static final int OFFSET_E = 1536; // Cr from G (-0.41869)
    private static final int OFFSET_F = 256;  // Y  from G (0.587)
    private static final int OFFSET_G = 768;  // Cb from R (-0.16874)
    private static final int OFFSET_H = 1280; // Cb from B (0.5, plus chroma offset and rounding)

    // Y from R (0.299)
    private static final int RED_OFFSET = 0;

    /**
     * Eight blocks of 256 entries each; the highest block start, 1792, plus 255 reaches the last
     * index, 2047.
     */
    private static final int TABLE_SIZE = 2048;

    // Precomputed fixed-point coefficient table
    private final int[] coefficientTable;

    /**
     * Passes frame configuration through to intermediate converter.
     *
     * @param width       frame width in pixels.
     * @param height      frame height in pixels.
     * @param bpp         bits per pixel.
     * @param srcColors   color model for input samples.
     * @param srcBounds   region of the source frame to process.
     * @param dstColors   color model for output samples.
     * @param channelMask bitmask of target components.
     */
    public YccEncoder(int width, int height, int bpp, ColorModel3 srcColors,
                            Rectangle2 srcBounds, ColorModel3 dstColors, int channelMask) {
        super(width, height, bpp, srcColors, srcBounds.copy(), dstColors, channelMask);
        coefficientTable = new int[2048];

        // The loop stops at 255 because indices are unsigned source bytes added to a block offset.
        for (int value = 0; value <= 255; value++) {
            // The Q16 weights 19595 + 38470 + 7471 sum to exactly 65536. White (255,255,255) gives
            // (16711680 + 32768) >> 16 = 255, so Y stays within 0..255.
            coefficientTable[value + RED_OFFSET] = toFixed(0.299) * value;
            coefficientTable[value + OFFSET_F] = toFixed(0.587) * value;
            coefficientTable[value + OFFSET_C] = toFixed(0.114) * value + ROUNDING_HALF;

            // Negative weights are negated after toFixed, because its cast truncates toward zero
            // and would round a negative product the other way.
            coefficientTable[value + OFFSET_G] = -toFixed(0.16874) * value;
            coefficientTable[value + OFFSET_D] = -toFixed(0.33126) * value;
            // Both chroma sums stay within 65535..16777215, so after the shift they lie in 0..255.
            // Blue 255 with red and green 0 gives Cb 255; red and green 255 with blue 0 gives Cb
            // 0.
            coefficientTable[value + OFFSET_H] = toFixed(0.5) * value + LUMA_OFFSET + ROUNDING_HALF - 1;

            coefficientTable[value + OFFSET_E] = -toFixed(0.41869) * value;
            coefficientTable[value + OFFSET_B] = -toFixed(0.08131) * value;
        }
    }

    /**
     * Converts the specified line of the source image.
     *
     * @param buffer        the buffer.
     * @param srcLineOff    the offset of the processed line within the buffer.
     * @param y             the index of the processed line within the source image.
     * @param cols          the width of the processed line.
     * @param numLines      the number of a lines.
     * @param dstBuf        the destination buffer.
     * @param dstOffset     the destination offset.
     * @param dstLineStride the destination line stride.
     */
    @Override
    protected void convertLine(byte[] buffer, int srcLineOff, int y, int cols, int numLines,
                               byte[] dstBuf, int dstOffset, int dstLineStride) {
        for (int line = 0; line < numLines; line++) {
            int sourcePos = srcLineOff + lineSize * line;
            int outPos = line * dstLineStride + dstOffset;
            int srcPos = sourcePos;
            for (int col = 0; col < cols; col++) {
                int r1 = (buffer[srcPos++]) & 0xff;
                int g1 = (buffer[srcPos++]) & 0xff;
                int b1 = (buffer[srcPos++]) & 0xff;
                // The fourth source byte is skipped, so each pixel consumes 4 bytes and produces
                // 3.
                srcPos++;
                // No sum is ever negative, so the arithmetic shift and byte cast give the unsigned
                // 0..255 value directly.
                dstBuf[outPos++] = (byte) ((coefficientTable[r1 + RED_OFFSET] + coefficientTable[g1 + OFFSET_F] + coefficientTable[b1 + OFFSET_C]) >> FRACTION_BITS);
                dstBuf[outPos++] = (byte) ((coefficientTable[r1 + OFFSET_G] + coefficientTable[g1 + OFFSET_D] + coefficientTable[b1 + OFFSET_H]) >> FRACTION_BITS);
                dstBuf[outPos++] = (byte) ((coefficientTable[r1 + OFFSET_A] + coefficientTable[g1 + OFFSET_E] + coefficientTable[b1 + OFFSET_B]) >> FRACTION_BITS);
            }
        }
    }

    private static int toFixed(double value) {
        return (int) ((value * 65536.0) + 0.5);
    }
}
