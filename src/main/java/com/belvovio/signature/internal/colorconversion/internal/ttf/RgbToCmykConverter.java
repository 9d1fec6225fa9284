/*
 * Converts three-byte pixels into four CMYK bytes. Each byte is inverted to a 0..1 amount, the
 * smallest amount becomes black, and the other three are rescaled by what black leaves.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class RgbToCmykConverter extends ColorConverter {

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcLineSize, int width, int height, byte[] dst, int destOffset, int destLineSize) {
        srcPalette.getComponentCount();

        for (int y = 0; y < height; ++y) {
            int row = srcOffset + sourceRowStride * y;
            int destRow = destOffset + y * destLineSize;
            int pos = row;

            for (int x = 0; x < width; ++x) {
                double aCyan = 1.0 - (src[(pos++)] & 255) / 255.0;
                double aMagenta = 1.0 - (src[(pos++)] & 255) / 255.0;
                double aYellow = 1.0 - (src[(pos++)] & 255) / 255.0;
                // The 1.0 term never wins, since every inverted amount already lies in 0..1.
                double black = MathUtil.min(
                        MathUtil.min(MathUtil.min(1.0, aCyan), aMagenta), aYellow);

                double cyan;
                double magenta;
                double yellow;

                // pure black: no colour components left
                if (MathUtil.abs(black - 1.0) < 0.001) {
                    cyan = 0.0;
                    magenta = 0.0;
                    yellow = 0.0;
                } else {
                    // Bytes 255, 128, 0 give amounts 0, about 0.498 and 1, black 0, and output
                    // about 0, 127, 255, 0.
                    cyan = (aCyan - black) / (1.0 - black);
                    magenta = (aMagenta - black) / (1.0 - black);
                    yellow = (aYellow - black) / (1.0 - black);
                }

                dst[(destRow++)] = TypeHelper.castToByte(Double.valueOf(MathUtil
                        .max(0.0, MathUtil.min(255.0, 255.0 * cyan))), 14);

                dst[(destRow++)] = TypeHelper.castToByte(Double.valueOf(MathUtil
                        .max(0.0, MathUtil.min(255.0, 255.0 * magenta))), 14);

                dst[(destRow++)] = TypeHelper.castToByte(Double.valueOf(MathUtil
                        .max(0.0, MathUtil.min(255.0, 255.0 * yellow))), 14);

                dst[(destRow++)] = TypeHelper.castToByte(Double.valueOf(MathUtil
                        .max(0.0, MathUtil.min(255.0, 255.0 * black))), 14);
            }
        }
    }
}
