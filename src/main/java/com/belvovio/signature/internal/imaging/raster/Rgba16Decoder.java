/*
 * Turns pixels of four 16-bit channels (red, green, blue, alpha) into packed 8-bit ARGB ints. The
 * constructor fixes the byte order from the TIFF-style mark and the pixel stride from
 * bitsPerPixel. convertRun then reads eight bytes per pixel and scales each channel by 255/65535.
 * It writes one int per pixel at outputOffset[0] and advances that index, so the caller sees where
 * the run ended.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class Rgba16Decoder extends PixelRowWriter {
    private final int bytesPerPixel;
    private final boolean littleEndian;

    public Rgba16Decoder(int bitsPerPixel, int width, int height, Rectangle2 rectangle2, int byteOrder) {
        super(bitsPerPixel, width, height, rectangle2.copy());
        boolean z;
        // 18761 is 0x4949 ("II"), the little-endian byte order mark
        if (byteOrder == 18761) {
            z = true;
        } else {
            z = false;
        }
        this.littleEndian = z;
        // Stride between pixels; only the first eight bytes of each pixel are read, so 64 bits per
        // pixel gives 8 and pixels sit back to back.
        this.bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected void convertRun(Object output, int[] outputOffset, ByteBuffer2 src, int srcOffset, int defInc, int count) {
        // These values are stored in 16bit of precision (a frame buffer pixel lower precision is 8bit)
        int[] pixels = TypeUtils.cast(output, int[].class);
        boolean flag = this.littleEndian;
        // Factor from the 16-bit to the 8-bit range; the +0.5 added below makes a truncating
        // TypeUtils.toInt round to nearest, e.g. 32768 * 255/65535 is about 127.5, plus 0.5 gives
        // 128.
        float f1 = (float)(255.0 / 65535.0);
        for (int i = 0; i < count; ++i) {
            // Read the 16-bit components in the source byte order
            int r = flag ? (src.getByte(srcOffset + 1) & 0xFF) << 8 | src.getByte(srcOffset) & 0xFF : (src.getByte(srcOffset) & 0xFF) << 8 | src.getByte(srcOffset + 1) & 0xFF;
            int g = flag ? (src.getByte(srcOffset + 3) & 0xFF) << 8 | src.getByte(srcOffset + 2) & 0xFF : (src.getByte(srcOffset + 2) & 0xFF) << 8 | src.getByte(srcOffset + 3) & 0xFF;
            int b = flag ? (src.getByte(srcOffset + 5) & 0xFF) << 8 | src.getByte(srcOffset + 4) & 0xFF : (src.getByte(srcOffset + 4) & 0xFF) << 8 | src.getByte(srcOffset + 5) & 0xFF;
            int a = flag ? (src.getByte(srcOffset + 7) & 0xFF) << 8 | src.getByte(srcOffset + 6) & 0xFF : (src.getByte(srcOffset + 6) & 0xFF) << 8 | src.getByte(srcOffset + 7) & 0xFF;
            r = TypeUtils.toInt(r * f1 + 0.5f);
            g = TypeUtils.toInt(g * f1 + 0.5f);
            b = TypeUtils.toInt(b * f1 + 0.5f);
            a = TypeUtils.toInt(a * f1 + 0.5f);
            // Clamp the value
            a = a > 255 ? 255 : a;
            r = r > 255 ? 255 : r;
            g = g > 255 ? 255 : g;
            b = b > 255 ? 255 : b;
            // Combine the components to form an uint32
            pixels[outputOffset[0]++] = a << 24 | r << 16 | g << 8 | b;
            srcOffset += this.bytesPerPixel;
        }
    }
}
