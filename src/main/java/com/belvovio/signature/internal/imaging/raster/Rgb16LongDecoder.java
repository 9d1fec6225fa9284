/*
 * Packs pixels of three 16-bit samples into longs without scaling, giving 16 bits each to alpha,
 * red, green and blue, with alpha fixed at 0xFFFF. No running state is kept between runs. Only the
 * sample byte order, chosen from the endianness marker, and the pixel stride bytesPerPixel affect
 * the reads.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class Rgb16LongDecoder extends PixelRowWriter {
    private final boolean littleEndian;
    private final int bytesPerPixel;

    public Rgb16LongDecoder(int bitsPerPixel, int width, int srcStep, Rectangle2 paletteColorFormat, int endianess) {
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
            int r, g, b;

            if (littleEndian) {
                // Little-endian samples put the low byte first, so bytes 0x34 0x12 read as 0x1234.
                r = ((src.getByte(i + 1) & 0xFF) << 8) | (src.getByte(i) & 0xFF);
                g = ((src.getByte(i + 3) & 0xFF) << 8) | (src.getByte(i + 2) & 0xFF);
                b = ((src.getByte(i + 5) & 0xFF) << 8) | (src.getByte(i + 4) & 0xFF);
            } else {
                r = ((src.getByte(i) & 0xFF) << 8) | (src.getByte(i + 1) & 0xFF);
                g = ((src.getByte(i + 2) & 0xFF) << 8) | (src.getByte(i + 3) & 0xFF);
                b = ((src.getByte(i + 4) & 0xFF) << 8) | (src.getByte(i + 5) & 0xFF);
            }

            // Casting to long before shifting lets red reach bits 32 to 47 instead of overflowing
            // an int.
            dst[q[0]++] = (0xFFFFL << 48) | ((long) r << 32) | ((long) g << 16) | ((long) b);
            i += bytesPerPixel;
        }
    }


}
