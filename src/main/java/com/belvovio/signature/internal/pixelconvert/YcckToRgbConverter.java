/*
 * For each four-byte pixel, converts Y, Cb and Cr to RGB with fixed coefficients, subtracts each
 * result from 255, clamps it and writes it. The fourth byte is then copied unchanged, so the
 * output also has four bytes per pixel.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

/**
 * Converts YCCK pixels to inverted, clamped color bytes and copies the K channel unchanged.
 */
public class YcckToRgbConverter extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst, int dstOffset, int dstStride) {
        for (int row = 0; row < height; ++row) {
            final int srcLineStart = srcOffset + srcLineSize * row;
            final int dstLineStart = row * dstStride + dstOffset;
            int srcIndex = srcLineStart;
            int dstIndex = dstLineStart;

            for (int i = 0; i < width; i++) {
                int y = src[srcIndex++] & 0xff;
                int cb = src[srcIndex++] & 0xff;
                int cr = src[srcIndex++] & 0xff;
                // K stays a raw byte because it is copied, not converted.
                byte k = src[srcIndex++];

                // Y 100 with Cb and Cr at 128 gives about 155 in every channel, since the offsets
                // cancel the chroma terms at 128.
                double r = 255 - (y + 1.402 * cr - (179.456));
                double g = 255 - (y - (0.34414) * cb - (0.71414) * cr + (135.45984));
                double b = 255 - (y + 1.7718 * cb - (226.816));

                // min then max clamps to 0..255, the int cast truncates so 155.03 becomes 155, and
                // & 255 keeps the low byte.
                dst[dstIndex++] = (byte) ((int) MathHelper.max(0.0d, MathHelper.min(255.0d, r)) & 255);
                dst[dstIndex++] = (byte) ((int) MathHelper.max(0.0d, MathHelper.min(255.0d, g)) & 255);
                dst[dstIndex++] = (byte) ((int) MathHelper.max(0.0d, MathHelper.min(255.0d, b)) & 255);
                dst[dstIndex++] = k;
            }
        }
    }
}
