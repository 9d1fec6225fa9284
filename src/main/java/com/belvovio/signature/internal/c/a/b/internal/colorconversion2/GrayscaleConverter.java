/*
 * Copies one 8-bit plane into a single-channel image's byte buffer, using one bulk copy when
 * source rows have no padding and one copy per row otherwise.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion2;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class GrayscaleConverter extends PixelConverter {
    public GrayscaleConverter(int width, int height, BufferedImage image) {
        super(width, height, image);
    }

    @Override
    protected void convertRows(byte[][] rows, int stride) {
        int sourceIndex = 0;
        int targetIndex = 0;
        byte[] data = ((DataBufferByte) this.image.getRaster().getDataBuffer()).getData();
        if (stride == this.width) {
            // The copy length is data.length, so rows[0] must hold at least as many bytes as the
            // image buffer.
            System.arraycopy(rows[0], 0, data, 0, data.length);
        } else {
            for (int y = 0; y < this.height; y++) {
                System.arraycopy(rows[0], sourceIndex, data, targetIndex, this.width);
                // The source index moves a full stride while the target moves only width; with
                // stride 10 and width 8, each row skips two padding bytes.
                sourceIndex += this.width + (stride - this.width);
                targetIndex += this.width;
            }
        }
    }
}
