/*
 * Turns rows of 16-bit little-endian pixels into four bytes per pixel. convertPrimary reads a
 * 5-5-5 layout and convertAlternate a 5-6-5 layout; apart from that, both follow the same steps.
 * Each field is scaled to 0..255 in floating point. Pure black and pure white then get fixed
 * outputs, and every other colour goes through a CMYK-style computation. Source rows lie
 * srcLineSize bytes apart, a value inherited from SwitchingConverter, and output row r starts at
 * outputOffset plus r times outputBitDepth.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Converts 16-bit RGB pixel data to CMYK format.
 * Supports RGB555 (primary) and RGB565 (alternate) formats.
 */
class Rgb16RowDecoder extends SwitchingConverter {

    @Override
    protected void convertPrimary(
            byte[] sourceBuffer, int srcByteOffset, int srcBitOffset,
            int width, int height,
            byte[] outputBuffer, int outputOffset, int outputBitDepth) {

        for (int row = 0; row < height; row++) {
            int lineOffset = srcByteOffset + srcLineSize * row;
            int outIndex = row * outputBitDepth + outputOffset;
            int inIndex = 0;

            for (int col = 0; col < width; col++) {
                // The low byte comes first, so bytes 0x1F 0x7C give pixel 0x7C1F.
                int pixel = (sourceBuffer[lineOffset + inIndex] & 0xFF) |
                            ((sourceBuffer[lineOffset + inIndex + 1] & 0xFF) << 8);

                // RGB555 format
                byte r = TypeUtils.toByte(((double) 255 / 31) * ((pixel & 0x7C00) >> 10) + 0.5);
                // Each field is scaled by 255/31, and 0.5 is added before TypeUtils.toByte; for
                // example, a field of 16 gives about 131.6 before the addition.
                byte g = TypeUtils.toByte(((double) 255 / 31) * ((pixel & 0x3E0) >> 5) + 0.5);
                byte b = TypeUtils.toByte(((double) 255 / 31) * (pixel & 0x1F) + 0.5);

                // Check for black or white
                if ((b & 0xFF) == 0 && (g & 0xFF) == 0 && (r & 0xFF) == 0) {
                    // Black -> CMYK(0, 0, 0, 0)
                    outputBuffer[outIndex++] = 0;
                    outputBuffer[outIndex++] = 0;
                    outputBuffer[outIndex++] = 0;
                    outputBuffer[outIndex++] = 0;
                } else if ((b & 0xFF) == 255 && (g & 0xFF) == 255 && (r & 0xFF) == 255) {
                    // White -> CMYK(255, 255, 255, 255)
                    outputBuffer[outIndex++] = (byte) 255;
                    outputBuffer[outIndex++] = (byte) 255;
                    outputBuffer[outIndex++] = (byte) 255;
                    outputBuffer[outIndex++] = (byte) 255;
                } else {
                    // Convert to CMYK
                    double sk = 1.0;
                    double sc = 1 - (((double) (r & 0xFF)) / 255);
                    double sm = 1 - (((double) (g & 0xFF)) / 255);
                    double sy = 1 - (((double) (b & 0xFF)) / 255);

                    // k is the smallest of 1 and the three inverted channels. Because black was
                    // caught earlier, at least one channel is nonzero, so 1 - k is positive and
                    // the divisions below are defined.
                    double k = MathHelper.min(MathHelper.min(MathHelper.min(sk, sc), sm), sy);
                    double c = (sc - k) / (1 - k);
                    double m = (sm - k) / (1 - k);
                    double y = (sy - k) / (1 - k);

                    // Algebraically, (1 - c) * (1 - k) equals 1 - sc, so tc, tm and ty come back
                    // as r, g and b, and tk equals the largest of the three. For example, r=132,
                    // g=0, b=0 gives k of about 0.482 and outputs 132, 0, 0, 132, up to
                    // floating-point rounding.
                    byte tc = TypeUtils.toByte(MathHelper.max(0, MathHelper.min(255, 255 * (1 - c) * (1 - k))));
                    byte tm = TypeUtils.toByte(MathHelper.max(0, MathHelper.min(255, 255 * (1 - m) * (1 - k))));
                    byte ty = TypeUtils.toByte(MathHelper.max(0, MathHelper.min(255, 255 * (1 - y) * (1 - k))));
                    byte tk = TypeUtils.toByte(MathHelper.max(0, MathHelper.min(255, 255 * (1 - k))));

                    outputBuffer[outIndex++] = tc;
                    outputBuffer[outIndex++] = tm;
                    outputBuffer[outIndex++] = ty;
                    outputBuffer[outIndex++] = tk;
                }

                // Each source pixel takes two bytes.
                inIndex += 2;
            }
        }
    }

    @Override
    protected void convertAlternate(
            byte[] sourceBuffer, int srcByteOffset, int srcBitOffset,
            int width, int height,
            byte[] outputBuffer, int outputOffset, int outputBitDepth) {

        for (int row = 0; row < height; row++) {
            int lineOffset = srcByteOffset + srcLineSize * row;
            int outIndex = row * outputBitDepth + outputOffset;
            int inIndex = 0;

            for (int col = 0; col < width; col++) {
                int pixel = (sourceBuffer[lineOffset + inIndex] & 0xFF) |
                            ((sourceBuffer[lineOffset + inIndex + 1] & 0xFF) << 8);

                // RGB565 format
                byte r = TypeUtils.toByte(((double) 255 / 31) * ((pixel & 0xF800) >> 11) + 0.5);
                // The 6-bit green field is scaled by 255/63; red comes from bits 11-15 and blue
                // from bits 0-4.
                byte g = TypeUtils.toByte(((double) 255 / 63) * ((pixel & 0x7E0) >> 5) + 0.5);
                byte b = TypeUtils.toByte(((double) 255 / 31) * (pixel & 0x1F) + 0.5);

                // Check for black or white
                if ((b & 0xFF) == 0 && (g & 0xFF) == 0 && (r & 0xFF) == 0) {
                    outputBuffer[outIndex++] = 0;
                    outputBuffer[outIndex++] = 0;
                    outputBuffer[outIndex++] = 0;
                    outputBuffer[outIndex++] = 0;
                } else if ((b & 0xFF) == 255 && (g & 0xFF) == 255 && (r & 0xFF) == 255) {
                    outputBuffer[outIndex++] = (byte) 255;
                    outputBuffer[outIndex++] = (byte) 255;
                    outputBuffer[outIndex++] = (byte) 255;
                    outputBuffer[outIndex++] = (byte) 255;
                } else {
                    // Convert to CMYK
                    double sk = 1.0;
                    double sc = 1 - (((double) (r & 0xFF)) / 255);
                    double sm = 1 - (((double) (g & 0xFF)) / 255);
                    double sy = 1 - (((double) (b & 0xFF)) / 255);

                    // Same steps as in convertPrimary; the earlier black check keeps 1 - k nonzero
                    // here too.
                    double k = MathHelper.min(MathHelper.min(MathHelper.min(sk, sc), sm), sy);
                    double c = (sc - k) / (1 - k);
                    double m = (sm - k) / (1 - k);
                    double y = (sy - k) / (1 - k);

                    byte tc = TypeUtils.toByte(MathHelper.max(0, MathHelper.min(255, 255 * (1 - c) * (1 - k))));
                    byte tm = TypeUtils.toByte(MathHelper.max(0, MathHelper.min(255, 255 * (1 - m) * (1 - k))));
                    byte ty = TypeUtils.toByte(MathHelper.max(0, MathHelper.min(255, 255 * (1 - y) * (1 - k))));
                    byte tk = TypeUtils.toByte(MathHelper.max(0, MathHelper.min(255, 255 * (1 - k))));

                    outputBuffer[outIndex++] = tc;
                    outputBuffer[outIndex++] = tm;
                    outputBuffer[outIndex++] = ty;
                    outputBuffer[outIndex++] = tk;
                }

                inIndex += 2;
            }
        }
    }
}
