/*
 * Decodes pixels of three 16-bit difference samples into absolute 16-bit channels and packs them
 * into longs at full precision. The top 16 bits hold alpha fixed at 0xFFFF, followed by red, green
 * and blue. Running sums carry across convertRun and fillRun calls, with fillRun advancing them
 * without output, and beginRow zeroes them. Sample byte order comes from the endianness marker
 * passed to the constructor.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class Rgb16DeltaLongDecoder extends PixelRowWriter {
    private final boolean littleEndian;
    private final int bytesPerPixel;
    /**
     * Running channel totals in 0 to 65535, shared by convertRun and fillRun within a row.
     */
    private int sumR;
    private int sumG;
    private int sumB;

    public Rgb16DeltaLongDecoder(int bitsPerPixel, int width, int srcStep, Rectangle2 paletteColorFormat, int endianess) {
        super(bitsPerPixel, width, srcStep, paletteColorFormat.copy());
        bytesPerPixel = bitsPerPixel / 8;
        // "II" byte order marker
        littleEndian = endianess == 0x4949;
    }

    @Override
    protected void convertRun(final Object target, int[] q, final ByteBuffer2 src, int i, int bit, int len) {
        long[] dst = TypeUtils.cast(target, long[].class);

        int r = sumR, g = sumG, b = sumB;

        int bytesPerPixel = this.bytesPerPixel;
        boolean littleEndian = this.littleEndian;


        for (int j = 0; j < len; ++j) {
            int _r, _g, _b;

            if (littleEndian) {
                _r = ((src.getByte(i + 1) & 0xFF) << 8) | (src.getByte(i) & 0xFF);
                _g = ((src.getByte(i + 3) & 0xFF) << 8) | (src.getByte(i + 2) & 0xFF);
                _b = ((src.getByte(i + 5) & 0xFF) << 8) | (src.getByte(i + 4) & 0xFF);
            } else {
                _r = ((src.getByte(i) & 0xFF) << 8) | (src.getByte(i + 1) & 0xFF);
                _g = ((src.getByte(i + 2) & 0xFF) << 8) | (src.getByte(i + 3) & 0xFF);
                _b = ((src.getByte(i + 4) & 0xFF) << 8) | (src.getByte(i + 5) & 0xFF);
            }

            r += _r;
            g += _g;
            b += _b;

            // Totals wrap modulo 65536 after the mask, so 0xFFFF plus a delta of 1 gives 0.
            r &= 0xFFFF;
            g &= 0xFFFF;
            b &= 0xFFFF;

            // The layout is A:R:G:B with 16 bits each, so red 0x1234, green 0x5678 and blue 0x9ABC
            // give 0xFFFF123456789ABC. Casting to long before shifting keeps the 32-bit shift of
            // red from overflowing an int.
            dst[q[0]++] = (0xFFFFL << 48) | ((long) r << 32) | ((long) g << 16) | ((long) b);
            i += bytesPerPixel;
        }

        sumR = r;
        sumG = g;
        sumB = b;
    }

    /**
     * Mirrors convertRun's reads and wrapping without writing output, keeping the totals aligned
     * for the next converted run.
     */
    @Override
    protected void fillRun(final ByteBuffer2 src, int i, int bit, int len) {
        int r = sumR, g = sumG, b = sumB;

        int bytesPerPixel = this.bytesPerPixel;
        boolean littleEndian = this.littleEndian;


        for (int j = 0; j < len; ++j) {
            int _r, _g, _b;

            if (littleEndian) {
                _r = ((src.getByte(i + 1) & 0xFF) << 8) | (src.getByte(i) & 0xFF);
                _g = ((src.getByte(i + 3) & 0xFF) << 8) | (src.getByte(i + 2) & 0xFF);
                _b = ((src.getByte(i + 5) & 0xFF) << 8) | (src.getByte(i + 4) & 0xFF);
            } else {
                _r = ((src.getByte(i) & 0xFF) << 8) | (src.getByte(i + 1) & 0xFF);
                _g = ((src.getByte(i + 2) & 0xFF) << 8) | (src.getByte(i + 3) & 0xFF);
                _b = ((src.getByte(i + 4) & 0xFF) << 8) | (src.getByte(i + 5) & 0xFF);
            }

            r += _r;
            g += _g;
            b += _b;

            r &= 0xFFFF;
            g &= 0xFFFF;
            b &= 0xFFFF;

            i += bytesPerPixel;
        }

        sumR = r;
        sumG = g;
        sumB = b;
    }

    /**
     * Zeroes the totals, so the first pixel of a row is its own delta added to 0.
     */
    @Override
    protected void beginRow() {
        sumR = 0;
        sumG = 0;
        sumB = 0;
    }


}
