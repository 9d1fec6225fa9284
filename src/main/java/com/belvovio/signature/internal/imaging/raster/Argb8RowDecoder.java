/*
 * Unpacks runs of four-byte pixels into packed int pixels in the caller's int array, writing at a
 * shared cursor. With an ICC profile the four input bytes are packed unchanged, first byte
 * highest; without one they are read as C, M, Y, K and converted to opaque RGB. The stride per
 * pixel comes from the bit depth, so any bytes past the fourth are skipped.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class Argb8RowDecoder extends PixelRowWriter {
    protected final int bytesPerPixel;

    private MemoryStream2 iccProfile = null;

    public Argb8RowDecoder(MemoryStream2 iccPro, int bitsPerPixel, int width, int height, Rectangle2 sourceImageRectangle) {
        super(bitsPerPixel, width, height, sourceImageRectangle.copy());
        // Integer division: 32 bits gives a stride of 4, and 40 gives 5, with the fifth byte of
        // each pixel never read here.
        this.bytesPerPixel = bitsPerPixel / 8;
        this.iccProfile = iccPro;
    }

    @Override
    protected void convertRun(Object buffer, int[] offset, ByteBuffer2 input, int index, int ignored, int length) {
        int[] destination = TypeUtils.cast(buffer, int[].class);
        if (iccProfile != null) {
            for (int i = 0; i < length; i++) {
                int c0 = input.getByte(index) & 0xFF;
                int c1 = input.getByte(index + 1) & 0xFF;
                int c2 = input.getByte(index + 2) & 0xFF;
                int c3 = input.getByte(index + 3) & 0xFF;
                destination[offset[0]++] = (c0 << 24) | (c1 << 16) | (c2 << 8) | c3;
                index += this.bytesPerPixel;
            }
        } else
            for (int i = 0; i < length; i++) {
                int c = input.getByte(index) & 0xFF;
                int m = input.getByte(index + 1) & 0xFF;
                int y = input.getByte(index + 2) & 0xFF;
                int k = input.getByte(index + 3) & 0xFF;
                // Each channel is (255 - ink) scaled by (255 - K) / 255 with truncation; C=128,
                // K=128 gives 127*127/255 = 63, and full K gives black, 0xFF000000.
                destination[offset[0]++] = 0xFF000000 | (255 - c) * (255 - k) / 255 << 16 | (255 - m) * (255 - k) / 255 << 8
                        | (255 - y) * (255 - k) / 255;
                index += this.bytesPerPixel;
            }
    }
}
