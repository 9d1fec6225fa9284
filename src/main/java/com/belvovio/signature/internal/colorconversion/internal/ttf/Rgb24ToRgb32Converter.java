/*
 * Turns three-byte pixels into four-byte ones, reversing the order of the three colour bytes and
 * appending 255.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class Rgb24ToRgb32Converter extends ColorConverter {

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcLineSize, int width, int height, byte[] dst, int destOffset, int destLineSize) {
        for (int y = 0; y < height; ++y) {
            int row = srcOffset + sourceRowStride * y;
            int destRow = destOffset + y * destLineSize;
            int x = row;

            for (int blockX = 0; blockX < width; ++blockX) {
                byte blue = src[(x++)];
                byte green = src[(x++)];
                byte red = src[(x++)];

                // The byte read first is written third, so input 10, 20, 30 becomes 30, 20, 10,
                // 255.
                dst[(destRow++)] = red;
                dst[(destRow++)] = green;
                dst[(destRow++)] = blue;
                dst[(destRow++)] = (byte) 255;
            }
        }
    }
}
