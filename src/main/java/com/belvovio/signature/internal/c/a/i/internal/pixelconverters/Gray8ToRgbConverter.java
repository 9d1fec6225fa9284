package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

/**
 * Converts 8-bit gray with alpha to RGB.
 */
class Gray8ToRgbConverter extends PixelConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize) {
        for (int y = 0; y < height; y++) {
            int srcLineOffset = dataOffset + this.srcLineSize * y;
            int outLineOffset = y * lineSize + outputDataOffset;
            int pixelOffset = srcLineOffset;

            // Source pixels are two bytes, gray then alpha. The output is three bytes per pixel
            // with the alpha dropped.
            for (int x = 0; x < width; x++) {
                // read data
                byte color = data[pixelOffset];
                // store the gray value in every rgb channel
                outputData[outLineOffset++] = color;
                outputData[outLineOffset++] = color;
                outputData[outLineOffset++] = color;
                // skip the source alpha
                pixelOffset += 2;
            }
        }
    }
}
