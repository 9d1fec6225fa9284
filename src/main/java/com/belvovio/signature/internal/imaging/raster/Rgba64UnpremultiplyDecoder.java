/*
 * Reads 64-bit pixels of four 16-bit samples, R, G, B, A, in the configured byte order, undoes
 * premultiplied alpha at 16-bit precision, and writes each pixel as a packed long into the long
 * array passed to convertRun. Nothing is carried between pixels or calls.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Unpremultiplying decoder for 64-bit images
 */
public class Rgba64UnpremultiplyDecoder extends PixelRowWriter {
    private final int bytesPerPixel;
    private final boolean littleEndian;

    public Rgba64UnpremultiplyDecoder(int bpp, int width, int height, Rectangle2 bounds, int endian) {
        super(bpp, width, height, bounds.copy());
        this.bytesPerPixel = bpp / 8;
        // 0x4949 ("II") is the TIFF little-endian byte order mark
        littleEndian = endian == 0x4949;
    }

    @Override
    protected void convertRun(Object dst, int[] dstIndex, ByteBuffer2 src, int srcOffset, int dstOffset, int count) {
        long[] dst_ = TypeUtils.cast(dst, long[].class);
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

            // Zero alpha leaves R, G and B as read, so the output keeps the raw samples.
            if (a != 0) {
                // Example: a = 0x8000 and r = 0x4000 give 16384 * 65535/32768 + 0.5 = 32768; a
                // colour sample above alpha would exceed 0xFFFF, which is why the values are
                // clamped.
                float scale = 0xFFFF / (float) a;
                r = TypeUtils.toInt(r * scale + 0.5);
                g = TypeUtils.toInt(g * scale + 0.5);
                b = TypeUtils.toInt(b * scale + 0.5);

                // Saturate
                r = r > 0xFFFF ? 0xFFFF : r;
                g = g > 0xFFFF ? 0xFFFF : g;
                b = b > 0xFFFF ? 0xFFFF : b;
            }

            // Alpha goes in bits 48-63, then R, G and B; the long casts keep the high shifts from
            // wrapping inside an int.
            dst_[dstIndex[0]++] = (long) a << 48 | (long) r << 32 | (long) g << 16 | b;
            srcOffset += bytesPerPixel;
        }
    }
}
