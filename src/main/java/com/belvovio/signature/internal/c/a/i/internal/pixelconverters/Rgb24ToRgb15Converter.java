/*
 * Packs three-byte pixels into 16-bit 5-5-5 values written low byte first. The first byte of each
 * pixel goes to the top field.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

public class Rgb24ToRgb15Converter extends PixelConverter {

    /**
     * Keeps five bits (at most 31) after rounding.
     */
    private final static int MASK_5BIT = (1 << 5) - 1;
    private final static int CHANNEL_COUNT = 3;

    @Override
    protected void convertLine(byte[] input, int sourceStartIndex, int sourceBitsPerPixel, int width, int height, byte[] output, int destinationStartIndex, int destinationLineLength) {
        for (int line = 0; line < height; line++) {

            int sourceLineStart = sourceStartIndex + this.srcLineSize * line;
            int destLineStart = destinationStartIndex + line * destinationLineLength;

            for (int x = 0; x < width; x++) {

                // Pixels are three bytes apart; the offset is recomputed from x for each pixel.
                int sourceOffset = sourceLineStart + x * CHANNEL_COUNT;

                final byte red = input[sourceOffset++];
                final byte green = input[sourceOffset++];
                final byte blue = input[sourceOffset];

                // Each 8-bit channel is divided by 255/31, then 0.5 is added before truncation:
                // 255 gives 31, and 128 gives 16.06, which truncates to 16. Red fills bits 10..14,
                // green bits 5..9 and blue bits 0..4, and bit 15 stays 0.
                final int rgb15 =
                        ((MASK_5BIT & (int) ((red & 0xff) / (255.0 / 31.0) + 0.5)) << 10)
                                | ((MASK_5BIT & (int) ((green & 0xff) / (255.0 / 31.0) + 0.5)) << 5)
                                | (MASK_5BIT & (int) ((blue & 0xff) / (255.0 / 31.0) + 0.5));

                output[destLineStart++] = (byte) (rgb15 & 0xFF); // Low byte
                output[destLineStart++] = (byte) ((rgb15 & 0xFF00) >> 8); // Hi byte

            }
        }
    }

}
