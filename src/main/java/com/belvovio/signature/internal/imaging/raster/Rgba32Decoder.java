/*
 * Undoes premultiplied alpha on runs of 32-bit pixels whose bytes are R, G, B, A, and writes each
 * pixel as a packed ARGB int into the int array that convertRun receives, with dstIndex[0] as the
 * shared write cursor.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * RGBA converter for 32-bit images
 */
public class Rgba32Decoder extends PixelRowWriter {
    /**
     * Source stride in bytes, bpp / 8; only the first four bytes of each stride are read, and the
     * predictor subclass reuses it.
     */
    protected final int bytesPerPixel;

    public Rgba32Decoder(int bpp, int width, int height, Rectangle2 bounds) {
        super(bpp, width, height, bounds.copy());
        this.bytesPerPixel = bpp / 8;
    }

    @Override
    protected void convertRun(Object dst, int[] dstIndex, ByteBuffer2 src, int srcOffset, int dstOffset, int count) {
        int[] dst_ = TypeUtils.cast(dst, int[].class);
        for (int i = 0; i < count; i++) {
            byte alpha = src.getByte(srcOffset + 3);
            // Zero alpha writes 0 (transparent black) and skips the division.
            if ((alpha & 0xFF) == 0) {
                dst_[dstIndex[0]++] = 0;
            } else {
                // Example: alpha 128 and red 64 give 64 * 255/128 + .5 = 128.
                double scale = 255 / (double) (alpha & 0xFF);
                int r = TypeUtils.toInt((src.getByte(srcOffset) & 0xFF) * scale + .5);
                int g = TypeUtils.toInt((src.getByte(srcOffset + 1) & 0xFF) * scale + .5);
                int b = TypeUtils.toInt((src.getByte(srcOffset + 2) & 0xFF) * scale + .5);

                // Colour above alpha overflows, e.g. alpha 100 and red 120 give 306.5, so clamp to
                // 255.
                r = r > 255 ? 255 : r;
                g = g > 255 ? 255 : g;
                b = b > 255 ? 255 : b;

                dst_[dstIndex[0]++] = (alpha & 0xFF) << 24 | r << 16 | g << 8 | b;
            }
            srcOffset += bytesPerPixel;
        }
    }
}
