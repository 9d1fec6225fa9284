package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

/**
 * Converts 8-bit gray with alpha to RGBA.
 */
class Gray8ToRgbaConverter extends PixelConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize) {
        for (int y = 0; y < height; y++) {
            int srcLineOffset = dataOffset + this.srcLineSize * y;
            int outLineOffset = y * lineSize + outputDataOffset;
            int pixelOffset = srcLineOffset;

            // Source pixels are two bytes, and only the gray byte is read. Output alpha is always
            // 255, whatever the source alpha is.
            for (int x = 0; x < width; x++) {
                // read data
                byte color = data[pixelOffset];
                // store the gray value in every rgb channel
                outputData[outLineOffset++] = color;
                outputData[outLineOffset++] = color;
                outputData[outLineOffset++] = color;
                // set the alpha
                outputData[outLineOffset++] = (byte) 255;
                pixelOffset += 2;
            }
        }
    }
}
