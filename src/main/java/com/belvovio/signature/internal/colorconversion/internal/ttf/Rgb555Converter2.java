/*
 * Packs 4-byte source pixels into 16-bit RGB555 words. The first byte is red, the second green and
 * the third blue; the fourth is ignored. Each channel is divided by 255/31 and rounded by adding
 * 0.5 before truncation, so 255 becomes 31 and 128 becomes 16.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Rgb555Converter2 extends ColorConverter {
    private static final int FIVE_BIT_MASK = 31;
    private static final int BYTES_PER_PIXEL = 4;

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int area, int stride, byte[] dst, int dstOffset, int destStride) {
        for (int s = 0; s < stride; s++) {
            int srcPos = srcOffset + srcLineSize * s;
            int destPos = s * destStride + dstOffset;
            for (int i = 0; i < area; i++) {
                int pos = BYTES_PER_PIXEL * i + srcPos;
                byte r = src[pos++];
                byte g = src[pos++];
                byte b = src[pos];
                // each channel is scaled from 0..255 down to 5 bits (255 / 31)
                int bmp16Rgb555 = ((0x1f & TypeHelper.castToInt(((b & 0xFF) / 8.225806451612904) + 0.5, 14))) |
                        ((0x1f & TypeHelper.castToInt(((g & 0xFF) / 8.225806451612904) + 0.5, 14)) << 5) |
                        ((0x1f & TypeHelper.castToInt(((r & 0xFF) / 8.225806451612904) + 0.5, 14)) << 10);
                // The low byte is written first, so white packs to 0x7FFF and appears as FF 7F;
                // the top bit is always 0.
                dst[destPos++] = (byte) (bmp16Rgb555 & 0xFF);
                dst[destPos++] = (byte) ((bmp16Rgb555 & 0xFF00) >> 8);
            }
        }
    }
}
