/*
 * Reads 64-bit pixels of four 16-bit samples, R, G, B, A, in the configured byte order and undoes
 * premultiplied alpha at 16-bit precision. It then reduces each channel to 8 bits and writes
 * packed ARGB ints. The class keeps no state between pixels or calls.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Unpremultiplying decoder for 64-bit images. Result is converted to 32-bit RGBA
 */
public class Rgba64To32Decoder extends PixelRowWriter {
    private final boolean littleEndian;
    private final int bytesPerPixel;

    public Rgba64To32Decoder(int bpp, int width, int height, Rectangle2 bounds, int endian) {
        super(bpp, width, height, bounds.copy());
        // 0x4949 ("II") is the TIFF little-endian byte order mark
        littleEndian = endian == 0x4949;
        bytesPerPixel = bpp / 8;
    }

    @Override
    protected void convertRun(Object dst, int[] dstIndex, ByteBuffer2 src, int srcOffset, int dstOffset, int count) {
        int[] dst_ = TypeUtils.cast(dst, int[].class);
        boolean littleEndian = this.littleEndian;
        // 255/65535 is 1/257, so 0xFFFF maps to 255 and 0x8080 to 128.
        final float scale = 255 / (float) 0xFFFF;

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

            // Zero alpha skips unpremultiplying, and the colour samples are only scaled down.
            if (a != 0) {
                // Unpremultiply
                float scale2 = 0xFFFF / (float) a;
                // Unpremultiplied values are not capped at 0xFFFF here; the 8-bit clamps below
                // catch any overflow.
                r = TypeUtils.toInt(r * scale2 + 0.5);
                g = TypeUtils.toInt(g * scale2 + 0.5);
                b = TypeUtils.toInt(b * scale2 + 0.5);
            }

            r = TypeUtils.toInt(r * scale + 0.5f);
            g = TypeUtils.toInt(g * scale + 0.5f);
            b = TypeUtils.toInt(b * scale + 0.5f);
            a = TypeUtils.toInt(a * scale + 0.5f);
            // Alpha 0xFFFF reaches 255.5 after the rounding offset, so the clamp keeps it within a
            // byte.
            a = a > 255 ? 0xFF : a;
            // Saturate
            r = r > 255 ? 0xFF : r;
            g = g > 255 ? 0xFF : g;
            b = b > 255 ? 0xFF : b;

            dst_[dstIndex[0]++] = a << 24 | r << 16 | g << 8 | b;
            srcOffset += bytesPerPixel;
        }
    }
}
