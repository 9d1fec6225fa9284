/*
 * Converts pixels stored blue, green, red to four-byte CMYK-style output, one row at a time. Pure
 * black and pure white are written directly as all 0 or all 0xFF bytes. Any other colour goes
 * through black-extraction formulas, and each result is clamped to 0..255.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class RgbToCmykConverter extends ColorConverter {
    @Override
    protected void convert(byte[] source, int sourceOffset, int bitOffset, int width, int height, byte[] destination,
            int destinationOffset, int destinationStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + lineSize * row;
            int destIndex = row * destinationStride + destinationOffset;
            int srcIndex = rowStart;
            for (int x = 0; x < width; x++) {
                byte blue = source[srcIndex++];
                byte green = source[srcIndex++];
                byte red = source[srcIndex++];
                // skip any bytes beyond the three colour channels
                srcIndex += (sourceBitsPerPixel - 24) / 8;
                // Only all-zero channels give black = 1, so handling black here keeps the
                // divisions by 1 - black below from dividing by zero.
                if ((blue & 0xff) == 0 && (green & 0xff) == 0 && (red & 0xff) == 0) {
                    destination[destIndex++] = 0;
                    destination[destIndex++] = 0;
                    destination[destIndex++] = 0;
                    destination[destIndex++] = 0;
                } else if ((blue & 0xff) == 255 && (green & 0xff) == 255 && (red & 0xff) == 255) {
                    destination[destIndex++] = -1;
                    destination[destIndex++] = -1;
                    destination[destIndex++] = -1;
                    destination[destIndex++] = -1;
                } else {
                    double yellow = 1.0 - (blue & 0xff) / 255.0;
                    double magenta = 1.0 - (green & 0xff) / 255.0;
                    double cyan = 1.0 - (red & 0xff) / 255.0;
                    // Black is the smallest of cyan, magenta and yellow, and it never exceeds 1.
                    double black = MathUtil.min(MathUtil.min(MathUtil.min(1.0, cyan), magenta), yellow);
                    double cyanPart = (cyan - black) / (1.0 - black);
                    double magentaPart = (magenta - black) / (1.0 - black);
                    double yellowPart = (yellow - black) / (1.0 - black);
                    // Written bytes hold inverted amounts. 255 * (1 - cyanPart) * (1 - black)
                    // equals 255 * (1 - cyan), so pure red (255, 0, 0) gives 255, 0, 0, then 255 *
                    // (1 - 0) = 255.
                    byte first = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0,
                            MathUtil.min(255.0, 255.0 * (1.0 - cyanPart) * (1.0 - black)))), 14);
                    byte second = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0,
                            MathUtil.min(255.0, 255.0 * (1.0 - magentaPart) * (1.0 - black)))), 14);
                    byte third = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0,
                            MathUtil.min(255.0, 255.0 * (1.0 - yellowPart) * (1.0 - black)))), 14);
                    byte fourth = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0,
                            MathUtil.min(255.0, 255.0 * (1.0 - black)))), 14);
                    destination[destIndex++] = first;
                    destination[destIndex++] = second;
                    destination[destIndex++] = third;
                    destination[destIndex++] = fourth;
                }
            }
        }
    }
}
