/*
 * Converts 16-bit gray rows to three-byte pixels by copying the first byte of each two-byte source
 * pixel into all three output bytes.
 */
package com.belvovio.signature.internal.pixelconvert;

/**
 * Color converter.
 */
class Gray16ToRgb24Converter extends AbstractColorConverter {
    /**
     * Conversion handler.
     */
    @Override
    protected void convertLine(byte[] data, int dataOffset, int firstBit, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        for(int sy = 0; sy < height; ++sy) {
            int sy1 = dataOffset + this.srcLineSize * sy;
            int di = sy * destRowBytes + outputDataOffset;

            // sx1 advances two bytes per pixel, so the second byte of each source pixel is never
            // read.
            for(int sx1 = sy1, sx2 = 0; sx2 < width; sx2++, sx1 += 2) {
                byte srcColor = data[sx1];
                outputData[di++] = srcColor;
                outputData[di++] = srcColor;
                outputData[di++] = srcColor;
            }
        }

    }
}
