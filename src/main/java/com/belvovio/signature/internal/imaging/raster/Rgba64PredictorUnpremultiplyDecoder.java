/*
 * Combines the 16-bit predictor of Rgba64PredictorDecoder with unpremultiplying. Each R, G, B, A
 * sample is added to a per-channel running total modulo 65536, and the colour totals are then
 * divided by the alpha total and scaled back to the 16-bit range. Output is packed longs with
 * alpha in the top 16 bits. The totals are fields, so runs within one row continue each other;
 * fillRun advances them without output, and beginRow zeroes them.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Predictor and unpremultiplying decoder for 64-bit images
 */
public class Rgba64PredictorUnpremultiplyDecoder extends PixelRowWriter {
    private final int bytesPerPixel;
    private final boolean littleEndian;
    /**
     * Running totals for R, G, B and A, each held in 0..0xFFFF.
     */
    private int sum0, sum1, sum2, sum3;

    public Rgba64PredictorUnpremultiplyDecoder(int bpp, int width, int height, Rectangle2 bounds, int endian) {
        super(bpp, width, height, bounds.copy());
        bytesPerPixel = bpp / 8;
        // 0x4949 ("II") is the TIFF little-endian byte order mark
        littleEndian = endian == 0x4949;
    }

    @Override
    protected void convertRun(Object dst, int[] dstIndex, ByteBuffer2 src, int srcOffset, int dstOffset, int count) {
        long[] dst_ = TypeUtils.cast(dst, long[].class);
        // Locals are written back to the fields after the loop so the next run resumes from them.
        int s0 = sum0, s1 = sum1, s2 = sum2, s3 = sum3;
        boolean littleEndian = this.littleEndian;

        for (int i = 0; i < count; i++) {
            int r, g, b, a;
            if (littleEndian) {
                r = (src.getByte(srcOffset + 1) & 0xFF) << 8 | src.getByte(srcOffset) & 0xFF;
                g = (src.getByte(srcOffset + 3) & 0xFF) << 8 | src.getByte(srcOffset + 2) & 0xFF;
                b = (src.getByte(srcOffset + 5) & 0xFF) << 8 | src.getByte(srcOffset + 4) & 0xFF;
                a = (src.getByte(srcOffset + 7) & 0xFF) << 8 | src.getByte(srcOffset + 6) & 0xFF;
            } else {
                r = (src.getByte(srcOffset) & 0xFF) << 8 | src.getByte(srcOffset + 1) & 0xFF;
                g = (src.getByte(srcOffset + 2) & 0xFF) << 8 | src.getByte(srcOffset + 3) & 0xFF;
                b = (src.getByte(srcOffset + 4) & 0xFF) << 8 | src.getByte(srcOffset + 5) & 0xFF;
                a = (src.getByte(srcOffset + 6) & 0xFF) << 8 | src.getByte(srcOffset + 7) & 0xFF;
            }
            s0 = s0 + r & 0xFFFF;
            s1 = s1 + g & 0xFFFF;
            s2 = s2 + b & 0xFFFF;
            s3 = s3 + a & 0xFFFF;

            // Only the output values are unpremultiplied; s0 to s3 keep the raw totals that the
            // next pixel adds to.
            a = s3;
            if (a != 0) {
                // Example: alpha total 0x8000 and red total 0x4000 give scale 65535/32768, and
                // 16384 * scale + 0.5 = 32768.
                float scale = 0xFFFF / (float) a;
                r = TypeUtils.toInt(s0 * scale + 0.5);
                g = TypeUtils.toInt(s1 * scale + 0.5);
                b = TypeUtils.toInt(s2 * scale + 0.5);

                // Saturate
                r = r > 0xFFFF ? 0xFFFF : r;
                g = g > 0xFFFF ? 0xFFFF : g;
                b = b > 0xFFFF ? 0xFFFF : b;
            } else {
                // Zero alpha passes the colour totals through unchanged instead of dividing.
                r = s0;
                g = s1;
                b = s2;
            }

            // Same layout as Rgba64PredictorDecoder: A, R, G, B from the high 16 bits to the low.
            dst_[dstIndex[0]++] = (long) a << 48 | (long) r << 32 | (long) g << 16 | b;
            srcOffset += bytesPerPixel;
        }

        sum0 = s0;
        sum1 = s1;
        sum2 = s2;
        sum3 = s3;
    }

    @Override
    protected void fillRun(ByteBuffer2 src, int bytes, int x, int count) {
        int s0 = sum0, s1 = sum1, s2 = sum2, s3 = sum3;
        boolean littleEndian = this.littleEndian;
        for (int i = 0; i < count; i++) {
            // Samples are shorts here, so values of 0x8000 and above are negative, but the 0xFFFF
            // mask after the addition gives the same low 16 bits as the int path in convertRun.
            short r, g, b, a;
            if (littleEndian) {
                r = (short) ((src.getByte(bytes + 1) & 0xFF) << 8 | src.getByte(bytes) & 0xFF);
                g = (short) ((src.getByte(bytes + 3) & 0xFF) << 8 | src.getByte(bytes + 2) & 0xFF);
                b = (short) ((src.getByte(bytes + 5) & 0xFF) << 8 | src.getByte(bytes + 4) & 0xFF);
                a = (short) ((src.getByte(bytes + 7) & 0xFF) << 8 | src.getByte(bytes + 6) & 0xFF);
            } else {
                r = (short) ((src.getByte(bytes) & 0xFF) << 8 | src.getByte(bytes + 1) & 0xFF);
                g = (short) ((src.getByte(bytes + 2) & 0xFF) << 8 | src.getByte(bytes + 3) & 0xFF);
                b = (short) ((src.getByte(bytes + 4) & 0xFF) << 8 | src.getByte(bytes + 5) & 0xFF);
                a = (short) ((src.getByte(bytes + 6) & 0xFF) << 8 | src.getByte(bytes + 7) & 0xFF);
            }
            s0 = s0 + r & 0xFFFF;
            s1 = s1 + g & 0xFFFF;
            s2 = s2 + b & 0xFFFF;
            s3 = s3 + a & 0xFFFF;

            bytes += bytesPerPixel;
        }

        sum0 = s0;
        sum1 = s1;
        sum2 = s2;
        sum3 = s3;
    }

    @Override
    protected void beginRow() {
        sum0 = sum1 = sum2 = sum3 = 0;
    }
}
