/*
 * Converts three-byte pixels into one unscaled four-byte float per pixel, weighting the first byte
 * by 0.2126, the second by 0.7152 and the third by 0.0722.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.binary.ByteOrderConverter;

public class LuminanceFloatConverter extends PixelConverter {
    @Override
    protected void convertLine(byte[] input, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength) {
        for (int line = 0; line < height; line++) {
            int sourceLineStart = sourceStartIndex + this.srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;
            int head = sourceLineStart;
            for (int x = 0; x < width; x++) {
                // weighted luminance of the three channels, stored as a 4-byte float
                float luminance = 0.2126f * (input[head++] & 0xff) + 0.7152f * (input[head++] & 0xff) + 0.0722f * (input[head++] & 0xff);
                // The byte order of the float is whatever ByteUtils.writeFloat uses. White (255,
                // 255, 255) has weights summing to 1, giving about 255.0.
                ByteOrderConverter.ByteUtils.writeFloat(luminance, output, destLineStart);
                // The destination advances four bytes per pixel while the source advances three.
                destLineStart += 4;
            }
        }
    }
}
