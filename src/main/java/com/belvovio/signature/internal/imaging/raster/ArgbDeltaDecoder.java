/*
 * Decodes R, G, B, A byte pixels in which each byte is a difference from the previous pixel's
 * channel, rebuilding absolute values and packing them as ARGB ints. Running totals live in four
 * byte fields shared by the run methods. convertRun and fillRun both advance them, and fillRun
 * writes no output. beginRow clears them to zero, so the first pixel of a row is its deltas added
 * to 0.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class ArgbDeltaDecoder extends ArgbDecoder {
    /**
     * Last decoded channel values, stored as bytes and read back with & 0xFF so they act as
     * unsigned 0 to 255.
     */
    private byte accR;
    private byte accG;
    private byte accB;
    private byte accA;
    public ArgbDeltaDecoder(int bitsPerPixel, int width, int srcStep, Rectangle2 paletteColorFormat) {
        super(bitsPerPixel, width, srcStep, paletteColorFormat.copy());
    }

    @Override
    protected void convertRun(final Object target, int[] q, final ByteBuffer2 src, int i, int bit, int len) {
        int[] dst = TypeUtils.cast(target, int[].class);


        int r = accR & 0xFF, g = accG & 0xFF, b = accB & 0xFF, a = accA & 0xFF;

        for (int j = 0; j < len; ++j) {
            r += src.getByte(i) & 0xFF;
            g += src.getByte(i + 1) & 0xFF;
            b += src.getByte(i + 2) & 0xFF;
            a += src.getByte(i + 3) & 0xFF;

            // Each channel wraps modulo 256, so a total of 250 plus a delta of 10 gives 260 & 0xFF
            // = 4.
            r &= 0xFF;
            g &= 0xFF;
            b &= 0xFF;
            a &= 0xFF;

            dst[q[0]++] = (a << 24) | (r << 16) | (g << 8) | b;
            i += bytesPerPixel;
        }
        accR = (byte) r;
        accG = (byte) g;
        accB = (byte) b;
        accA = (byte) a;
    }

    @Override
    protected void beginRow() {
        accR = 0;
        accG = 0;
        accB = 0;
        accA = 0;
    }

    /**
     * Advances the totals over len pixels with the same reads and wrapping as convertRun but
     * writes nothing. This lets a later converted run in the same row start from the right values.
     */
    @Override
    protected void fillRun(final ByteBuffer2 src, int i, int bit, int len) {
        int r = accR & 0xFF, g = accG & 0xFF, b = accB & 0xFF, a = accA & 0xFF;

        for (int j = 0; j < len; ++j) {
            r += src.getByte(i) & 0xFF;
            g += src.getByte(i + 1) & 0xFF;
            b += src.getByte(i + 2) & 0xFF;
            a += src.getByte(i + 3) & 0xFF;

            r &= 0xFF;
            g &= 0xFF;
            b &= 0xFF;
            a &= 0xFF;

            i += bytesPerPixel;
        }
        accR = (byte) r;
        accG = (byte) g;
        accB = (byte) b;
        accA = (byte) a;
    }
}
