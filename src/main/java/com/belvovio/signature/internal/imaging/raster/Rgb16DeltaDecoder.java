/*
 * Decodes pixels of three 16-bit samples in which each sample is a difference from the previous
 * pixel's channel, rebuilding absolute 16-bit values. It emits opaque ARGB ints scaled to 8 bits
 * per channel. The running sums stay at full 16-bit precision in int fields, so scaling affects
 * only the output. convertRun and fillRun both advance the sums, fillRun without writing, and
 * beginRow zeroes them. Samples are read in the byte order chosen by the endianness marker.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class Rgb16DeltaDecoder extends PixelRowWriter {
    private final boolean littleEndian;
    private final int bytesPerPixel;
    /**
     * Running 16-bit channel totals, kept between 0 and 65535 and carried across runs until
     * beginRow.
     */
    private int sumR;
    private int sumG;
    private int sumB;

    public Rgb16DeltaDecoder(int bitsPerPixel, int width, int srcStep, Rectangle2 paletteColorFormat, int endianess) {
        super(bitsPerPixel, width, srcStep, paletteColorFormat.copy());
        bytesPerPixel = bitsPerPixel / 8;
        // "II" byte order marker
        littleEndian = endianess == 0x4949;
    }

    @Override
    protected void convertRun(final Object target, int[] q, final ByteBuffer2 src, int i, int bit, int len) {
        int[] dst = TypeUtils.cast(target, int[].class);

        int r = sumR, g = sumG, b = sumB;

        int bytesPerPixel = this.bytesPerPixel;
        boolean littleEndian = this.littleEndian;
        // scales 16-bit samples down to 8 bits
        float alpha = 255f / 65535f;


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

            // Deltas are added to the unscaled 16-bit totals, so rounding from the 8-bit
            // conversion never builds up along the row.
            r += _r;
            g += _g;
            b += _b;

            // Totals wrap modulo 65536, so 0xFFF0 plus a delta of 0x0020 gives 0x0010.
            r &= 0xFFFF;
            g &= 0xFFFF;
            b &= 0xFFFF;

            // Only the output copies are scaled; r, g and b keep the 16-bit totals for the next
            // pixel.
            _r = TypeUtils.toInt(r * alpha + 0.5f);
            _g = TypeUtils.toInt(g * alpha + 0.5f);
            _b = TypeUtils.toInt(b * alpha + 0.5f);

            // Clamps the rounded values to 255 so each channel fits its 8-bit slot; a total of
            // 65535 rounds to about 255.5 before conversion.
            if (_r > 255) {
                _r = 255;
            }
            if (_g > 255) {
                _g = 255;
            }
            if (_b > 255) {
                _b = 255;
            }

            dst[q[0]++] = (255 << 24) | (_r << 16) | (_g << 8) | (_b);
            i += bytesPerPixel;
        }

        sumR = r;
        sumG = g;
        sumB = b;
    }

    @Override
    protected void beginRow() {
        sumR = 0;
        sumG = 0;
        sumB = 0;
    }

    /**
     * Steps the totals over len pixels with the same reads and wrapping as convertRun but writes
     * nothing. Later converted runs in the row then start from the right sums.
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
}
