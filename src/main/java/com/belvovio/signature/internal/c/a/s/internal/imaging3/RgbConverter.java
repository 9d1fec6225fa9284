/*
 * Interleaves three sample planes into the image buffer in plane order 0, 1, 2, the reverse of
 * BgrConverter, three bytes per pixel. It skips stride minus width padding samples after each row.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging3;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class RgbConverter extends PixelConverter {
    public RgbConverter(int width, int height, BufferedImage image) {
        super(width, height, image);
    }

    @Override
    protected void convertRows(byte[][] decodedData, int stride) {
        int srcIndex = 0;
        int destIndex = 0;
        byte[] targetBuffer = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                targetBuffer[destIndex++] = decodedData[0][srcIndex];
                targetBuffer[destIndex++] = decodedData[1][srcIndex];
                targetBuffer[destIndex++] = decodedData[2][srcIndex];

                srcIndex++;
            }
            srcIndex += stride - width;
        }
    }
}
