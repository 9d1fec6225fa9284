package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

/**
 * Converts 8-bit gray with alpha to RGBA.
 */
class Gray16ToRgbaConverter extends PixelConverter {

    private static final int TWO = 2;

    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize) {
        for (int y = 0; y < height; y++) {
            int srcLineOffset = dataOffset + this.srcLineSize * y;
            int outLineOffset = y * lineSize + outputDataOffset;
            int pixelOffset = srcLineOffset;

            // Source pixels are two bytes, and only the first byte is read and repeated into R, G
            // and B. Alpha is always 255.
            for (int x = 0; x < width; x++) {
                // read data
                byte color = data[pixelOffset];
                // store the gray value in every rgb channel
                outputData[outLineOffset++] = color;
                outputData[outLineOffset++] = color;
                outputData[outLineOffset++] = color;
                // set the alpha
                outputData[outLineOffset++] = (byte) 255;
                pixelOffset += TWO;
            }
        }
    }
}
