/*
 * Converts four-byte pixels into 15-bit colour words stored as two bytes, low byte first. Each
 * output channel is one of the first three source bytes times the fourth, scaled back to 0..255,
 * then reduced to five bits.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Cmyk32ToRgb555Converter extends ColorConverter {

    private static final int channelMask;
    private static final int bytesPerPixel = 4;

    static {
        // Masking with 0x1F keeps five bits per channel, so each word has blue in bits 0-4, green
        // in 5-9 and red in 10-14, with bit 15 left 0.
        channelMask = 0x1F;
    }

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcLineSize, int width, int height, byte[] dst, int destOffset, int destLineSize) {
        for (int y = 0; y < height; ++y) {
            int row = srcOffset + sourceRowStride * y;
            int destRow = destOffset + y * destLineSize;
            int x = row;

            for (int blockX = 0; blockX < width; ++blockX) {
                double cyan = 1.0 - (src[(x++)] & 0xFF) / 255.0;
                double magenta = 1.0 - (src[(x++)] & 0xFF) / 255.0;
                double yellow = 1.0 - (src[(x++)] & 0xFF) / 255.0;
                double black = 1.0 - (src[(x++)] & 0xFF) / 255.0;

                // Because the inputs were inverted, 255 * (1 - cyan) * (1 - black) equals byte0 *
                // byte3 / 255; bytes 200, 0, 0, 255 give red 200, green 0, blue 0.
                byte red = TypeHelper.castToByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - cyan) * (1.0 - black)))), 14);
                byte green = TypeHelper.castToByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - magenta) * (1.0 - black)))), 14);
                byte blue = TypeHelper.castToByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - yellow) * (1.0 - black)))), 14);

                // 8.225806451612904 is 255/31, so dividing maps 0..255 onto 0..31; a channel of
                // 255 gives 31.5 before the int cast, and the mask keeps five bits.
                int pixelValue = channelMask & TypeHelper.castToInt((blue & 0xFF) / 8.225806451612904 + 0.5, 14);
                pixelValue |= (channelMask & TypeHelper.castToInt((green & 0xFF) / 8.225806451612904 + 0.5, 14)) << 5;
                pixelValue |= (channelMask & TypeHelper.castToInt((red & 0xFF) / 8.225806451612904 + 0.5, 14)) << 10;

                dst[(destRow++)] = (byte) (pixelValue & 0xFF);
                dst[(destRow++)] = (byte) ((pixelValue & 0xFF00) >> 8);
            }
        }
    }
}
