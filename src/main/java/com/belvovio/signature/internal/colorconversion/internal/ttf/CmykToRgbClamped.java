/*
 * Turns 4- or 5-byte CMYK pixels into 4-byte pixels, row by row. Each color channel is computed in
 * doubles, clamped to 0..255 and rounded through TypeHelper. When the source palette has five
 * channels, the fifth byte is copied as alpha; otherwise alpha is 255.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts CMYK to RGB followed by an alpha byte
 */
public class CmykToRgbClamped extends ColorConverter {
    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride) {
        // The channel count is also the step between pixels in src.
        boolean hasAlpha = srcPalette.getChannelCount() == 5;
        int rowIdx = 0;
        while (rowIdx < height) {
            int readIdx;
            int writeIdx;
            int currentSrcPos = srcOffset + (srcLineSize * rowIdx);
            int currentDestPos = (rowIdx * destStride) + destOffset;
            readIdx = currentSrcPos;
            writeIdx = currentDestPos;
            int colIdx = 0;
            while (colIdx < width) {
                // Values are stored inverted: cyan is 1 - byte / 255, so a source byte of 255
                // means no ink.
                double cyan = 1.0d - (((double) (src[(srcPalette.getChannelCount() * colIdx) + readIdx] & 255)) / 255.0d);
                double magenta = 1.0d - (((double) (src[((srcPalette.getChannelCount() * colIdx) + readIdx) + 1] & 255)) / 255.0d);
                double yellow = 1.0d - (((double) (src[((srcPalette.getChannelCount() * colIdx) + readIdx) + 2] & 255)) / 255.0d);
                double black = 1.0d - (((double) (src[((srcPalette.getChannelCount() * colIdx) + readIdx) + 3] & 255)) / 255.0d);
                // In effect red is C byte * K byte / 255, e.g. C 200 and K 255 give cyan 0.216 and
                // black 0, so 255 * 0.784 * 1 = 200.
                dest[writeIdx++] = TypeHelper.roundToByte(Double.valueOf(clamp((255.0d * (1.0d - cyan)) * (1.0d - black), 0.0d, 255.0d)), 14);
                dest[writeIdx++] = TypeHelper.roundToByte(Double.valueOf(clamp((255.0d * (1.0d - magenta)) * (1.0d - black), 0.0d, 255.0d)), 14);
                dest[writeIdx++] = TypeHelper.roundToByte(Double.valueOf(clamp((255.0d * (1.0d - yellow)) * (1.0d - black), 0.0d, 255.0d)), 14);
                dest[writeIdx++] = (byte) (hasAlpha ? src[((srcPalette.getChannelCount() * colIdx) + readIdx) + 4] : 255);
                colIdx++;
            }
            rowIdx++;
        }
    }

    /**
     * Returns min below the range, max above it, and the value otherwise; a NaN passes through,
     * since both comparisons are false.
     */
    private static double clamp(double value, double min, double max) {
        return value < min ? min : value > max ? max : value;
    }
}
