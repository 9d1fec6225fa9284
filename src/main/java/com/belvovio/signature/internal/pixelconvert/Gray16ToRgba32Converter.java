package com.belvovio.signature.internal.pixelconvert;

/**
 * Color converter.
 */
class Gray16ToRgba32Converter extends AbstractColorConverter {
    /**
     * Conversion handler.
     *
     * @param data The source data buffer.
     * @param dataOffset The source data offset.
     * @param firstBit The first bit index.
     * @param width The width in pixels.
     * @param height The height in pixels.
     * @param outputData The output data buffer.
     * @param outputDataOffset The output data buffer offset.
     * @param destRowBytes The destination line width in bytes.
     */
    @Override
    protected void convertLine(byte[] data, int dataOffset, int firstBit, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        for(int sy = 0; sy < height; ++sy) {
            int sy1 = dataOffset + this.srcLineSize * sy;
            int di = sy * destRowBytes + outputDataOffset;

            // Source pixels are 2 bytes wide. Only the first byte of each becomes the gray value.
            for(int sx1 = sy1, sx2 = 0; sx2 < width; sx2++, sx1 += 2) {
                byte srcColor = data[sx1];
                outputData[di++] = srcColor;
                outputData[di++] = srcColor;
                outputData[di++] = srcColor;
                // -1 is the byte 0xFF, written as the fourth byte of every pixel.
                outputData[di++] = -1;
            }
        }

    }
}
