/*
 * Reduces four-byte pixels to a grey byte and a constant 0xFF, weighting the third, second and
 * first bytes by 0.2126, 0.7152 and 0.0722 and discarding the fourth.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class RgbaToGrayOpaqueConverter extends ColorConverter {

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
                // the alpha byte is skipped
                x++;

                // The weights sum to 1.0; first three bytes 0, 255, 0 give 0.7152 * 255, about
                // 182.4.
                double grayValue = 0.2126 * (0xFF & red) + 0.7152 * (0xFF & green) + 0.0722 * (0xFF & blue);
                dst[(destRow++)] = TypeHelper.castToByte(Double.valueOf(grayValue), 14);
                // -1 is the byte 0xFF, so every second output byte is 0xFF.
                dst[(destRow++)] = -1;
            }
        }
    }
}
