/*
 * Reduces 4-byte BGRA pixels to 2-byte gray-plus-alpha. It weights red, green and blue by the Rec.
 * 709 luma coefficients and copies alpha unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class LuminanceConverter extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int bits, int width, int height, byte[] pixelBuffer, int startIndex, int targetStride) {
        for (int i = 0; i < height; i++) {
            int idx = offset + i * lineSize;
            int dstIdx = i * targetStride + startIndex;

            for (int j = 0; j < width; j++) {
                byte b = data[idx++];
                byte g = data[idx++];
                byte r = data[idx++];
                byte a = data[idx++];

                // The weights sum to 1, so white 255, 255, 255 yields 255 and black yields 0.
                double y = (0.2126 * (r & 0xff)) + (0.7152 * (g & 0xff)) + (0.0722 * (b & 0xff));
                pixelBuffer[dstIdx++] = TypeHelper.castToByte(Double.valueOf(y), 14);
                pixelBuffer[dstIdx++] = a;
            }
        }
    }
}
