/*
 * Interleaves three sample planes into the image's byte buffer in reverse order, plane 2 then 1
 * then 0, three bytes per pixel. It reads width samples per row and skips stride minus width
 * padding samples between rows.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging3;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class BgrConverter extends PixelConverter {
    public BgrConverter(int width, int height, BufferedImage image) {
        super(width, height, image);
    }

    @Override
    protected void convertRows(byte[][] decodedData, int stride) {
        int m = 0;
        int n = 0;
        byte[] targetBuffer = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                targetBuffer[n++] = decodedData[2][m];
                targetBuffer[n++] = decodedData[1][m];
                targetBuffer[n++] = decodedData[0][m];

                ++m;
            }
            // Skips row padding: with width 3 and stride 4, m reads 0, 1 and 2, then jumps to 4.
            m += stride - width;
        }
    }
}
