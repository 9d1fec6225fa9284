/*
 * Turns four-byte pixels stored blue, green, red, alpha into two-byte gray-plus-alpha pixels,
 * always writing 255 as alpha whatever the source alpha was.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class Argb32GrayscaleAlphaConverter extends PixelConverter
{

    @Override
    protected void convertLine(byte[] array, int offset, int srcLeft, int width, int height, byte[] array2, int offset2, int srcWidth) {
        // The last parameter is used as the destination row stride; the source stride comes from
        // srcLineSize.
        for (int i = 0; i < height; i++) {
            int num = offset + i * this.srcLineSize; // Input row pointer
            int num2 = offset2 + i * srcWidth; // Output row pointer
            int num3 = num;
            for (int j = 0; j < width; j++) {
                byte b = array[num3++]; // Blue
                byte b2 = array[num3++]; // Green
                byte b3 = array[num3++]; // Red
                num3++; // Alpha

                byte b5;
                int num4;

                //gray
                num4 = 2126 * (b3 & 0xFF) + 7152 * (b2 & 0xFF) + 722 * (b & 0xFF);
                // Rounds half up: red 100 alone gives 212600, which is 21 with remainder 2600, so
                // 21.
                b5 = (byte) (num4 / 10000 + ((num4 % 10000 < 5000) ? 0 : 1)); // Gray

                array2[num2++] = b5;

                // alpha
                array2[num2++] = (byte) 255;

            }
        }
    }

}
