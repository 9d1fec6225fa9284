/*
 * Reduces three-byte pixels to a gray byte followed by an opaque alpha byte. The first source byte
 * is treated as blue and the third as red.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class RgbToGrayAlphaConverter extends PixelConverter {
    @Override
    protected void convertLine(byte[] input, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength) {
        for (int line = 0; line < height; line++) {
            int sourceLineStart = sourceStartIndex + this.srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;
            int head = sourceLineStart;

            for (int x = 0; x < width; x++) {
                int blue = input[head++] & 0xff;
                int green = input[head++] & 0xff;
                int red = input[head++] & 0xff;
                // Uses integer weights scaled by 10000. The next line divides with round-half-up,
                // so white (255, 255, 255) gives exactly 255.
                int graySample = 2126 * red + 7152 * green + 722 * blue;
                output[destLineStart++] = (byte) (graySample / 10000 + ((graySample % 10000) >= 5000 ? 1 : 0));
                // Alpha is a constant 0xff.
                output[destLineStart++] = (byte)0xff;
            }
        }
    }
}
