/*
 * Expands 16-bit colour words, read low byte first, into four-byte pixels written blue, green,
 * red, 255. convertRowsPlain decodes five bits per channel; convertRowsAlternate decodes five bits
 * of red, six of green and five of blue.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Rgb16Converter extends SwitchableConverter {

    @Override
    protected void convertRowsPlain(byte[] src, int srcOffset, int srcLineSize, int width, int height, byte[] dst, int destOffset, int destLineSize) {
        for (int y = 0; y < height; ++y) {
            int row = srcOffset + sourceRowStride * y;
            int destRow = destOffset + y * destLineSize;

            for (int x = 0; x < width; ++x) {
                int pos = x * 2;
                // Two source bytes per pixel, low byte first: bytes 0x00 and 0x7C give value
                // 0x7C00.
                int value = src[(row + pos)] & 255 | (src[(row + pos + 1)] & 255) << 8;

                // Bit 15 is ignored; 8.225806451612904 is 255/31, so field 31 gives 255.5 and
                // field 0 gives 0.5 before the byte cast, and 0x7C00 yields full red with green
                // and blue 0.
                byte red = TypeHelper.castToByte(Double.valueOf(8.225806451612904 * ((value & 0x7C00) >> 10) + 0.5), 14);
                byte green = TypeHelper.castToByte(Double.valueOf(8.225806451612904 * ((value & 0x3E0) >> 5) + 0.5), 14);
                byte blue = TypeHelper.castToByte(Double.valueOf(8.225806451612904 * (value & 0x1F) + 0.5), 14);

                dst[(destRow++)] = blue;
                dst[(destRow++)] = green;
                dst[(destRow++)] = red;
                dst[(destRow++)] = (byte) 255;
            }
        }
    }

    @Override
    protected void convertRowsAlternate(byte[] src, int srcOffset, int srcLineSize, int width, int height, byte[] dst, int destOffset, int destLineSize) {
        for (int y = 0; y < height; ++y) {
            int row = srcOffset + sourceRowStride * y;
            int destRow = destOffset + y * destLineSize;

            for (int x = 0; x < width; ++x) {
                int pos = x * 2;
                int value = src[(row + pos)] & 255 | (src[(row + pos + 1)] & 255) << 8;

                // Red takes bits 11-15 and green the six bits 5-10; 4.0476190476190474 is 255/63,
                // so the largest green field 63 gives 255.5 before the byte cast.
                byte red = TypeHelper.castToByte(Double.valueOf(8.225806451612904 * ((value & 0xF800) >> 11) + 0.5), 14);
                byte green = TypeHelper.castToByte(Double.valueOf(4.0476190476190474 * ((value & 0x7E0) >> 5) + 0.5), 14);
                byte blue = TypeHelper.castToByte(Double.valueOf(8.225806451612904 * (value & 0x1F) + 0.5), 14);

                dst[(destRow++)] = blue;
                dst[(destRow++)] = green;
                dst[(destRow++)] = red;
                dst[(destRow++)] = (byte) 255;
            }
        }
    }
}
