/*
 * Converts pixels of three 16-bit samples (red, green, blue) into opaque ARGB ints by scaling each
 * sample down to 8 bits. The byte order within each sample follows the endianness marker given to
 * the constructor. Pixels are bytesPerPixel apart, so any bytes past the sixth in a pixel are
 * skipped.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class Rgb16Decoder extends PixelRowWriter {
    private final boolean littleEndian;
    private final int bytesPerPixel;

    public Rgb16Decoder(int bitsPerPixel, int width, int srcStep, Rectangle2 paletteColorFormat, int endianess) {
        super(bitsPerPixel, width, srcStep, paletteColorFormat.copy());
        // "II" byte order marker
        littleEndian = endianess == 0x4949;
        bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected void convertRun(final Object target, int[] q, final ByteBuffer2 src, int i, int bit, int len) {
        int[] dst = TypeUtils.cast(target, int[].class);

        boolean littleEndian = this.littleEndian;
        // scales 16-bit samples down to 8 bits
        float alpha = 255f / 65535f;


        for (int j = 0; j < len; ++j) {
            int r, g, b;

            if (littleEndian) {
                r = ((src.getByte(i + 1) & 0xFF) << 8) | (src.getByte(i) & 0xFF);
                g = ((src.getByte(i + 3) & 0xFF) << 8) | (src.getByte(i + 2) & 0xFF);
                b = ((src.getByte(i + 5) & 0xFF) << 8) | (src.getByte(i + 4) & 0xFF);
            } else {
                r = ((src.getByte(i) & 0xFF) << 8) | (src.getByte(i + 1) & 0xFF);
                g = ((src.getByte(i + 2) & 0xFF) << 8) | (src.getByte(i + 3) & 0xFF);
                b = ((src.getByte(i + 4) & 0xFF) << 8) | (src.getByte(i + 5) & 0xFF);
            }

            // Scaling rounds to nearest. A sample of 32768 gives 32768 * 255 / 65535 + 0.5, about
            // 128.0, and 65535 gives 255.5 before conversion.
            r = TypeUtils.toInt(r * alpha + 0.5f);
            g = TypeUtils.toInt(g * alpha + 0.5f);
            b = TypeUtils.toInt(b * alpha + 0.5f);

            // Caps each channel at 255 so it cannot spill into the neighbouring 8-bit slot of the
            // packed int.
            if (r > 255) {
                r = 255;
            }
            if (g > 255) {
                g = 255;
            }
            if (b > 255) {
                b = 255;
            }

            dst[q[0]++] = (255 << 24) | (r << 16) | (g << 8) | (b);
            i += bytesPerPixel;
        }
    }
}
