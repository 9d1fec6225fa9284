/*
 * Converts 8-bit R, G, B byte pixels into opaque ARGB ints, writing at the shared index q[0].
 * Pixels are bitsPerPixel / 8 bytes apart, so a 32-bit source skips its fourth byte.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class RgbDecoder extends PixelRowWriter {
    private final int bytesPerPixel;

    public RgbDecoder(int bitsPerPixel, int width, int srcStep, Rectangle2 paletteColorFormat) {
        super(bitsPerPixel, width, srcStep, paletteColorFormat.copy());
        bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected void convertRun(final Object target, int[] q, final ByteBuffer2 src, int i, int bit, int len) {
        int[] dst = TypeUtils.cast(target, int[].class);

        for (int j = 0; j < len; ++j) {
            // Alpha is forced to 255, so bytes 0x11 0x22 0x33 become 0xFF112233.
            dst[q[0]++] = (255 << 24) | ((src.getByte(i) & 0xFF) << 16) | ((src.getByte(i + 1) & 0xFF) << 8) | (src.getByte(i + 2) & 0xFF);
            i += bytesPerPixel;
        }
    }
}
