/*
 * Turns the first byte of each 2-byte gray source sample into a 16-bit pixel. The pixel holds the
 * same 5-bit value in all three fields and is written low byte first.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Rgb555Converter extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int bits, int width, int height, byte[] pixelBuffer, int startIndex, int targetStride) {
        for (int i = 0; i < height; i++) {
            int srcIdx = offset + i * lineSize;
            int dstIdx = i * targetStride + startIndex;

            for (int j = 0; j < width; j++) {
                byte pixel = data[j * 2 + srcIdx];

                // The gray value is scaled to 5 bits and stored in all three channels.
                int converted = (TypeHelper.castToInt(Double.valueOf((pixel & 0xff) / 8.225806451612904 + 0.5), 14) & 0x1F)
                        | ((TypeHelper.castToInt(Double.valueOf((pixel & 0xff) / 8.225806451612904 + 0.5), 14) & 0x1F) << 5)
                        | ((TypeHelper.castToInt(Double.valueOf((pixel & 0xff) / 8.225806451612904 + 0.5), 14) & 0x1F) << 10);

                // E.g. a 5-bit value of 16 gives 16 | 16 << 5 | 16 << 10 = 0x4210, stored as 0x10
                // then 0x42; the top bit stays 0.
                pixelBuffer[dstIdx++] = (byte) (converted & 0xFF);
                pixelBuffer[dstIdx++] = (byte) ((converted & 0xFF00) >> 8);
            }
        }
    }
}
