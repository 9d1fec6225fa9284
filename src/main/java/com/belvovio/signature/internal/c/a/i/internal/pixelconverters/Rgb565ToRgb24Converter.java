/*
 * Expands 16-bit little-endian pixels into three bytes each in blue, green, red order, computing
 * each channel inline rather than through Rgb16Color. The 5-5-5 override reads red from bits
 * 10..14. The 5-6-5 override reads red from bits 11..15 and uses a 6-bit green.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class Rgb565ToRgb24Converter extends AbstractRgb16Converter {
    @Override
    protected void convertRowRgb555(byte[] source, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength) {
        // These are reused for each pixel; each holds a rounded 8-bit channel.
        byte r, g, b;
        for (int line = 0; line < height; line++) {
            int sourceLineStart = sourceStartIndex + this.srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;
            for (int x = 0; x < width; x++) {
                int sourceOffset = x * 2;
                int pixel16 = (source[sourceLineStart + sourceOffset] & 0xff) | ((source[sourceLineStart + sourceOffset + 1] & 0xff) << 8);
                // Scales a 5-bit field by 255/31 and adds 0.5 before TypeHelper.roundToByte.
                // pixel16 is masked and non-negative, so >> behaves like >>>.
                r = TypeHelper.roundToByte((255 / 31.0) * ((pixel16 & 0x7c00) >> 10) + 0.5);
                g = TypeHelper.roundToByte((255 / 31.0) * ((pixel16 & 0x03e0) >> 5) + 0.5);
                b = TypeHelper.roundToByte((255 / 31.0) * (pixel16 & 0x001f) + 0.5);
                // Blue goes first in the output.
                output[destLineStart++] = b;
                output[destLineStart++] = g;
                output[destLineStart++] = r;
            }
        }
    }

    @Override
    protected void convertRowRgb565(byte[] source, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength) {
        byte r, g, b;
        for (int line = 0; line < height; line++) {
            int sourceLineStart = sourceStartIndex + this.srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;
            for (int x = 0; x < width; x++) {
                int sourceOffset = x * 2;
                int pixel16 = (source[sourceLineStart + sourceOffset] & 0xff) | ((source[sourceLineStart + sourceOffset + 1] & 0xff) << 8);
                // In the 5-6-5 layout, red comes from bits 11..15.
                r = TypeHelper.roundToByte((255 / 31.0) * ((pixel16 & 0xf800) >> 11) + 0.5);
                // Green has six bits, so it is scaled by 255/63; a field of 63 maps to about 255,
                // like a 5-bit field of 31.
                g = TypeHelper.roundToByte((255 / 63.0) * ((pixel16 & 0x07e0) >> 5) + 0.5);
                b = TypeHelper.roundToByte((255 / 31.0) * (pixel16 & 0x001f) + 0.5);
                output[destLineStart++] = b;
                output[destLineStart++] = g;
                output[destLineStart++] = r;
            }
        }
    }
}
