package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

/**
 * Converts 16-bit gray with alpha to RGB.
 */
class GrayAlpha16ToRgbConverter extends PixelConverter {

    private static final int TWO = 2;

    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize) {
        for (int y = 0; y < height; y++) {
            int srcLineOffset = dataOffset + this.srcLineSize * y;
            int outLineOffset = y * lineSize + outputDataOffset;
            int pixelOffset = srcLineOffset;

            for (int x = 0; x < width; x++) {
                // read data
                byte color = data[pixelOffset];
                int rgb555 = Rgb16Color.toRgb555(color, color, color);
                // store the value as 15-bit rgb
                outputData[outLineOffset++] = (byte) (rgb555 & 0xFF);
                outputData[outLineOffset++] = (byte) ((rgb555 & 0xFF00) >> 8);
                pixelOffset += TWO;
                // alpha is not supported in 15-bit RGB
            }
        }
    }
}
