/*
 * Decodes 64-bit rows of four 16-bit samples, R, G, B, A, in which each sample is the difference
 * from the same channel of the previous pixel. Samples are assembled in the byte order chosen at
 * construction, summed modulo 65536 into per-channel totals, and written without unpremultiplying
 * as packed longs into the long array given to convertRun. The totals live in fields, so
 * successive convertRun and fillRun calls carry them along a row; fillRun only advances them, and
 * beginRow resets them to zero.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Predictor decoder for 64-bit images
 */
public class Rgba64PredictorDecoder extends PixelRowWriter {
    private final int bytesPerPixel;
    private final boolean littleEndian;
    /**
     * Running 16-bit totals for R, G, B and A, each kept in 0..0xFFFF by the masks below.
     */
    private int sum0, sum1, sum2, sum3;

    public Rgba64PredictorDecoder(int bpp, int width, int height, Rectangle2 bounds, int endian) {
        super(bpp, width, height, bounds.copy());
        bytesPerPixel = bpp / 8;
        // 0x4949 ("II") is the TIFF little-endian byte order mark
        littleEndian = endian == 0x4949;
    }

    @Override
    protected void convertRun(Object dst, int[] dstIndex, ByteBuffer2 src, int srcOffset, int dstOffset, int count) {
        long[] dst_ = TypeUtils.cast(dst, long[].class);
        int s0 = sum0, s1 = sum1, s2 = sum2, s3 = sum3;
        boolean littleEndian = this.littleEndian;

        for (int i = 0; i < count; i++) {
            int r, g, b, a;

            if (littleEndian) {
                // Little-endian puts the high byte second, so bytes 0x34, 0x12 give 0x1234.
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
            // Addition binds before the mask, so this is (s0 + r) & 0xFFFF, e.g. 0xFFF0 + 0x20
            // wraps to 0x0010.
            s0 = s0 + r & 0xFFFF;
            s1 = s1 + g & 0xFFFF;
            s2 = s2 + b & 0xFFFF;
            s3 = s3 + a & 0xFFFF;

            // Packs A into bits 48-63, R 32-47, G 16-31 and B 0-15; the long casts matter because
            // an int shifted by 48 only shifts by 16, and s2 is already non-negative, so it needs
            // no mask.
            dst_[dstIndex[0]++] = (long) s3 << 48 | (long) s0 << 32 | (long) s1 << 16 | s2;
            srcOffset += bytesPerPixel;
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

    @Override
    protected void fillRun(ByteBuffer2 src, int bytes, int x, int count) {
        // Same parsing and summing as convertRun, without writing output.
        int s0 = sum0, s1 = sum1, s2 = sum2, s3 = sum3;
        boolean littleEndian = this.littleEndian;
        for (int i = 0; i < count; i++) {
            int r, g, b, a;
            if (littleEndian) {
                r = (src.getByte(bytes + 1) & 0xFF) << 8 | src.getByte(bytes) & 0xFF;
                g = (src.getByte(bytes + 3) & 0xFF) << 8 | src.getByte(bytes + 2) & 0xFF;
                b = (src.getByte(bytes + 5) & 0xFF) << 8 | src.getByte(bytes + 4) & 0xFF;
                a = (src.getByte(bytes + 7) & 0xFF) << 8 | src.getByte(bytes + 6) & 0xFF;
            } else {
                r = (src.getByte(bytes) & 0xFF) << 8 | src.getByte(bytes + 1) & 0xFF;
                g = (src.getByte(bytes + 2) & 0xFF) << 8 | src.getByte(bytes + 3) & 0xFF;
                b = (src.getByte(bytes + 4) & 0xFF) << 8 | src.getByte(bytes + 5) & 0xFF;
                a = (src.getByte(bytes + 6) & 0xFF) << 8 | src.getByte(bytes + 7) & 0xFF;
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
}
