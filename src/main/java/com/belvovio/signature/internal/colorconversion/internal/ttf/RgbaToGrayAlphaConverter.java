/*
 * Reduces four-byte pixels to a grey byte plus the original fourth byte, weighting the third,
 * second and first bytes by 0.2126, 0.7152 and 0.0722.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class RgbaToGrayAlphaConverter extends ColorConverter {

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
                byte alpha = src[(x++)];

                // The weights sum to 1.0, so 255, 255, 255 gives 255.0, while bytes 0, 0, 255 give
                // about 54.2.
                double grayValue = 0.2126 * (0xFF & red) + 0.7152 * (0xFF & green) + 0.0722 * (0xFF & blue);
                dst[(destRow++)] = TypeHelper.castToByte(Double.valueOf(grayValue), 14);
                dst[(destRow++)] = alpha;
            }
        }
    }
}
