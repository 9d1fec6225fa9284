/*
 * Maps one gray byte per pixel to four bytes in cyan, magenta, yellow, black order by running the
 * usual RGB-to-CMYK split with the gray level as all three channels. Rows are read srcLineSize
 * apart from sourceOffset and written destinationStride apart from destinationOffset.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class GrayToCmykDouble extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        for (int row = 0; row < height; ++row) {
            int rowStart = sourceOffset + this.srcLineSize * row;
            int outIndex = row * destinationStride + destinationOffset;
            for (int column = 0; column < width; ++column) {
                byte gray = source[column + rowStart];
                double yellowSource = (gray & 255) / 255.0;
                double cyanSource = (gray & 255) / 255.0;
                double magentaSource = (gray & 255) / 255.0;
                // Because the three inputs are equal, black equals the gray fraction itself; for
                // example, gray 128 gives about 0.502.
                double black = MathHelper.min(MathHelper.min(MathHelper.min(1.0, cyanSource), magentaSource), yellowSource);
                double yellow;
                double magenta;
                double cyan;
                // A black within 0.001 of 1 (gray 255) would make the divisions below divide by
                // zero, so the other three are set to 0 instead.
                if (MathHelper.abs(black - 1.0) < 0.001) {
                    yellow = 0.0;
                    magenta = 0.0;
                    cyan = 0.0;
                } else {
                    // With equal inputs each numerator is 0, so cyan, magenta and yellow come out
                    // 0 here too and only the fourth byte varies.
                    cyan = (cyanSource - black) / (1.0 - black);
                    magenta = (magentaSource - black) / (1.0 - black);
                    yellow = (yellowSource - black) / (1.0 - black);
                }
                destination[outIndex++] = TypeUtils.castToByte(Double.valueOf(MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * cyan))), 14);
                destination[outIndex++] = TypeUtils.castToByte(Double.valueOf(MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * magenta))), 14);
                destination[outIndex++] = TypeUtils.castToByte(Double.valueOf(MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * yellow))), 14);
                destination[outIndex++] = TypeUtils.castToByte(Double.valueOf(MathHelper.max(0.0, MathHelper.min(255.0, 255.0 * black))), 14);
            }
        }
    }
}
