/*
 * Writes one gray byte for each four-byte blue, green, red, alpha source pixel and drops alpha.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class Argb32GrayscaleConverter extends PixelConverter
{

    @Override
    protected void convertLine(byte[] array, int offset, int srcLeft, int width, int height, byte[] array2, int offset2, int srcWidth) {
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

                // The weights 2126, 7152 and 722 sum to 10000, so white gives 2,550,000, exactly
                // 255, and no input can go above it.
                num4 = 2126 * (b3 & 0xFF) + 7152 * (b2 & 0xFF) + 722 * (b & 0xFF);
                // A remainder of 5000 or more rounds up; 128 in every channel gives 1,280,000 and
                // stays 128.
                b5 = (byte) (num4 / 10000 + ((num4 % 10000 < 5000) ? 0 : 1)); // Gray

                array2[num2++] = b5;

            }
        }
    }

}
