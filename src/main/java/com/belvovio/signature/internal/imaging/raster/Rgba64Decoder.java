/*
 * Packs pixels of four 16-bit samples (red, green, blue, alpha) into longs at full precision as
 * A:R:G:B, 16 bits per channel. Each sample is read low byte first when the endianness marker
 * selects little-endian and high byte first otherwise. Pixels are bytesPerPixel apart, and no
 * state is kept between runs.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class Rgba64Decoder extends PixelRowWriter {

    private final int bytesPerPixel;
    private final boolean littleEndian;

    public Rgba64Decoder(int bitsPerPixel, int width, int srcStep, Rectangle2 paletteColorFormat, int endianess) {
        super(bitsPerPixel, width, srcStep, paletteColorFormat.copy());
        bytesPerPixel = bitsPerPixel / 8;
        // "II" byte order marker
        littleEndian = endianess == 0x4949;
    }

    @Override
    protected void convertRun(final Object target, int[] q, final ByteBuffer2 src, int i, int bit, int len) {
        long[] dst = TypeUtils.cast(target, long[].class);

        boolean littleEndian = this.littleEndian;
        for (int j = 0; j < len; ++j) {
            int r, g, b, a;

            if (littleEndian) {
                // Alpha comes from the last sample of the pixel, bytes 6 and 7, but is moved to
                // the top of the packed value.
                r = ((src.getByte(i + 1) & 0xFF) << 8) | (src.getByte(i) & 0xFF);
                g = ((src.getByte(i + 3) & 0xFF) << 8) | (src.getByte(i + 2) & 0xFF);
                b = ((src.getByte(i + 5) & 0xFF) << 8) | (src.getByte(i + 4) & 0xFF);
                a = ((src.getByte(i + 7) & 0xFF) << 8) | (src.getByte(i + 6) & 0xFF);
            } else {
                r = ((src.getByte(i) & 0xFF) << 8) | (src.getByte(i + 1) & 0xFF);
                g = ((src.getByte(i + 2) & 0xFF) << 8) | (src.getByte(i + 3) & 0xFF);
                b = ((src.getByte(i + 4) & 0xFF) << 8) | (src.getByte(i + 5) & 0xFF);
                a = ((src.getByte(i + 6) & 0xFF) << 8) | (src.getByte(i + 7) & 0xFF);
            }

            // b is non-negative and at most 0xFFFF, so widening it to long without a cast still
            // fills only the low 16 bits.
            dst[q[0]++] = ((long) a << 48) | ((long) r << 32) | ((long) g << 16) | (b);
            i += bytesPerPixel;
        }
    }
}
