/*
 * Expands two-byte little-endian 5-5-5 pixels into four bytes each: three channels scaled from
 * 0..31 to 0..255, then a constant 255. Source rows step by the converter's srcLineSize field and
 * destination rows by dstLineSize.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Rgb555ToRgb24Converter extends ColorConverter {
    private static final int BYTES_PER_PIXEL = 2;

    @Override
    protected void convertRows(byte[] srcData, int srcOffset, int srcLineSize, int pixelCount, int lineCount, byte[] dstData, int dstOffset, int dstLineSize) {

        for (int y = 0; y < lineCount; y++) {
            int srcPtr = srcOffset + this.srcLineSize * y;
            int dstPtr = y * dstLineSize + dstOffset;
            int offset2 = 0;

            for (int x = 0; x < pixelCount; x++) {
                // The low byte comes first, so bytes 0x1F, 0x7C give 0x7C1F, in which the first
                // and last channels are 31 and the middle one is 0.
                int rgb = (srcData[srcPtr + offset2] & 255) | ((srcData[srcPtr + offset2 + 1] & 255) << 8);
                // expand 5-bit channels to 8 bits (255 / 31)
                byte r = TypeHelper.castToByte(8.225806451612904 * ((rgb & 31744) >> 10) + 0.5, 14);
                byte g = TypeHelper.castToByte(8.225806451612904 * ((rgb & 992) >> 5) + 0.5, 14);
                byte b = TypeHelper.castToByte(8.225806451612904 * (rgb & 31) + 0.5, 14);

                dstData[dstPtr++] = r;
                dstData[dstPtr++] = g;
                dstData[dstPtr++] = b;
                dstData[dstPtr++] = (byte) 255;
                offset2 += BYTES_PER_PIXEL;
            }
        }
    }
}
