/*
 * Copies four sample planes into the image buffer as four interleaved bytes per pixel, each
 * written as 255 minus the unsigned sample. It skips stride minus width padding samples after each
 * row.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging3;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class CmykInvertConverter extends PixelConverter {
    public CmykInvertConverter(int width, int height, BufferedImage image) {
        super(width, height, image);
    }

    @Override
    protected void convertRows(byte[][] decodedData, int stride) {
        int k = 0;
        int m = 0;
        byte[] targetBuffer = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                // Subtraction binds tighter than &, so this is (255 - b) & 0xff: a signed byte -1
                // (unsigned 255) gives 256 & 0xff = 0, and 0 gives 255.
                targetBuffer[m++] = (byte) (255 - decodedData[0][k] & 0xff);
                targetBuffer[m++] = (byte) (255 - decodedData[1][k] & 0xff);
                targetBuffer[m++] = (byte) (255 - decodedData[2][k] & 0xff);
                targetBuffer[m++] = (byte) (255 - decodedData[3][k] & 0xff);

                ++k;
            }
            k += stride - width;
        }
    }
}
