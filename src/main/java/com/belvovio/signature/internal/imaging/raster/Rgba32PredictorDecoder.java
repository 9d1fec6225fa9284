/*
 * Decodes 32-bit RGBA rows in which each byte is the difference from the same channel of the
 * previous pixel, rebuilding values as running sums modulo 256 and then unpremultiplying them as
 * Rgba32Decoder does. The four sums persist in fields, so consecutive convertRun and fillRun calls
 * within a row continue where the last one stopped, and beginRow clears them. fillRun advances the
 * sums without writing any output.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Predictor decoder for 32-bit images.
 */
public class Rgba32PredictorDecoder extends Rgba32Decoder {
    /**
     * Running totals for R, G, B and A, kept as bytes between calls.
     */
    private byte sum0;
    private byte sum1;
    private byte sum2;
    private byte sum3;

    public Rgba32PredictorDecoder(int bpp, int width, int height, Rectangle2 bounds) {
        super(bpp, width, height, bounds.copy());
    }

    @Override
    protected void convertRun(Object dst, int[] dstIndex, ByteBuffer2 src, int srcOffset, int dstOffset, int count) {
        int[] dst_ = TypeUtils.cast(dst, int[].class);
        // Work on unsigned locals and write them back after the loop so the next run resumes from
        // them.
        int s0 = sum0 & 0xFF;
        int s1 = sum1 & 0xFF;
        int s2 = sum2 & 0xFF;
        int s3 = sum3 & 0xFF;

        for (int i = 0; i < count; i++) {
            // Alpha is summed first so the scale below uses this pixel's alpha; the byte cast
            // wraps, e.g. 250 + 10 gives 4.
            s3 = (byte) (s3 + (src.getByte(srcOffset + 3) & 0xFF)) & 0xFF;
            s0 = (byte) (s0 + (src.getByte(srcOffset) & 0xFF)) & 0xFF;
            s1 = (byte) (s1 + (src.getByte(srcOffset + 1) & 0xFF)) & 0xFF;
            s2 = (byte) (s2 + (src.getByte(srcOffset + 2) & 0xFF)) & 0xFF;

            double scale = 0;
            // With zero alpha the scale stays 0, so the colour products are zero.
            if (s3 != 0) scale = 255 / (double) s3;

            int r = TypeUtils.toInt(s0 * scale + .5);
            int g = TypeUtils.toInt(s1 * scale + .5);
            int b = TypeUtils.toInt(s2 * scale + .5);

            r = r > 255 ? 255 : r;
            g = g > 255 ? 255 : g;
            b = b > 255 ? 255 : b;

            dst_[dstIndex[0]++] = s3 << 24 | r << 16 | g << 8 | b;

            srcOffset += bytesPerPixel;
        }

        sum0 = (byte) s0;
        sum1 = (byte) s1;
        sum2 = (byte) s2;
        sum3 = (byte) s3;
    }

    @Override
    protected void beginRow() {
        sum0 = sum1 = sum2 = sum3 = 0;
    }

    @Override
    protected void fillRun(ByteBuffer2 src, int bytes, int x, int count) {
        int s0 = sum0 & 0xFF;
        int s1 = sum1 & 0xFF;
        int s2 = sum2 & 0xFF;
        int s3 = sum3 & 0xFF;

        for (int i = 0; i < count; i++) {
            // Same summing as convertRun, so a later run in this row starts from the right totals.
            s3 = (byte) (s3 + (src.getByte(bytes + 3) & 0xFF)) & 0xFF;
            s0 = (byte) (s0 + (src.getByte(bytes) & 0xFF)) & 0xFF;
            s1 = (byte) (s1 + (src.getByte(bytes + 1) & 0xFF)) & 0xFF;
            s2 = (byte) (s2 + (src.getByte(bytes + 2) & 0xFF)) & 0xFF;

            bytes += bytesPerPixel;
        }

        sum0 = (byte) s0;
        sum1 = (byte) s1;
        sum2 = (byte) s2;
        sum3 = (byte) s3;
    }
}
