/*
 * Copies a single sample plane into the image buffer, one byte per pixel. Rows without padding
 * take one bulk copy, and padded rows are copied one at a time.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging3;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class GrayscaleConverter extends PixelConverter {
    public GrayscaleConverter(int width, int height, BufferedImage image) {
        super(width, height, image);
    }

    @Override
    protected void convertRows(byte[][] decodedData, int stride) {
        int k = 0;
        int l = 0;
        byte[] targetBuffer = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        if (stride == width) {
            // Copies the whole target length at once, so plane 0 must hold at least
            // targetBuffer.length bytes.
            System.arraycopy(decodedData[0], 0, targetBuffer, 0, targetBuffer.length);
        } else {
            for (int row = 0; row < height; ++row) {
                System.arraycopy(decodedData[0], k, targetBuffer, l, width);
                // The source advances a full stride per row while the target advances width: with
                // width 3 and stride 4, rows start at 0, 4 and 8 in the source and at 0, 3 and 6
                // in the target.
                k += width;
                l += width;
                k += stride - width;
            }
        }
    }
}
