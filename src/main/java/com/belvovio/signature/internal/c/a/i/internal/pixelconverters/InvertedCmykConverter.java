/*
 * Turns inverted CMYK pixels, with an optional fifth alpha byte, into 4-byte RGBA output. Each
 * pixel is flipped to ordinary CMYK, converted by CmykRgbConverter, and written with either the
 * copied alpha or 255.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

/**
 * Represents 32-bit CMYK (inverted) to 32-bit RGB or RGBA converter.
 */
public class InvertedCmykConverter extends PixelConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputOffset, int outputLineSize) {
        // Five source channels mean CMYK plus alpha; any other count reads four bytes per pixel.
        boolean hasAlpha = this.srcFormat.getChannelsCount() == 5;
        int[] rgbColor = new int[3];
        int[] cmykColor = new int[4];
        for (int y = 0; y < height; y++) {
            int srcLineOffset = dataOffset + this.srcLineSize * y;
            int outLineOffset = y * outputLineSize + outputOffset;
            int pixelOffset = srcLineOffset;

            for (int x = 0; x < width; x++) {
                // read data
                cmykColor[0] = 255 - (data[pixelOffset++] & 0xFF);
                cmykColor[1] = 255 - (data[pixelOffset++] & 0xFF);
                cmykColor[2] = 255 - (data[pixelOffset++] & 0xFF);
                cmykColor[3] = 255 - (data[pixelOffset++] & 0xFF);
                CmykRgbConverter.cmykToRgb(cmykColor, rgbColor);
                // set rgb
                outputData[outLineOffset++] = (byte) rgbColor[0];
                outputData[outLineOffset++] = (byte) rgbColor[1];
                outputData[outLineOffset++] = (byte) rgbColor[2];
                // set alpha (copied when the source has an alpha channel)
                outputData[outLineOffset++] = hasAlpha ? data[pixelOffset++] : (byte) 255;
            }
        }
    }
}
