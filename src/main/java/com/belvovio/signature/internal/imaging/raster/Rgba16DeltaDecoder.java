/*
 * Decodes 16-bit-per-channel RGBA, stored as horizontal differences, into packed 8-bit ARGB ints;
 * unlike Rgba16DeltaAlphaDecoder, colour is not divided by alpha. The four running channel values
 * live in the last* fields. convertRun adds each pixel's deltas modulo 65536, scales the sums to 8
 * bits and writes one int per pixel. fillRun makes the same sums without writing, and beginRow
 * zeroes them. Each run method loads the fields on entry and stores them on exit, so the calls for
 * one row must come in source order.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class Rgba16DeltaDecoder extends PixelRowWriter {
    private final int bytesPerPixel;
    private final boolean littleEndian;
    /**
     * Running sums, each in 0..65535, that link one run to the next within a row.
     */
    private int lastRed;
    private int lastGreen;
    private int lastBlue;
    private int lastAlpha;

    public Rgba16DeltaDecoder(int bitsPerPixel, int width, int height, Rectangle2 rectangle2, int byteOrder) {
        super(bitsPerPixel, width, height, rectangle2.copy());
        this.bytesPerPixel = bitsPerPixel / 8;
        // 18761 is 0x4949 ("II"), the little-endian byte order mark
        this.littleEndian = byteOrder == 18761;
    }

    @Override
    protected void convertRun(Object output, int[] outputOffset, ByteBuffer2 src, int srcOffset, int defInc, int count) {
        // These values are stored in 16bit of precision (a frame buffer pixel lower precision is 8bit)
        int[] pixels = TypeUtils.cast(output, int[].class);
        int r = this.lastRed;
        int g = this.lastGreen;
        int b = this.lastBlue;
        int a = this.lastAlpha;
        boolean flag = this.littleEndian;
        float f1 = (float)(255.0 / 65535.0);
        for (int i = 0; i < count; ++i) {
            // Get deltas stored as 16-bit in the source byte order
            int deltaR = flag ? (src.getByte(srcOffset + 1) & 0xFF) << 8 | src.getByte(srcOffset) & 0xFF : (src.getByte(srcOffset) & 0xFF) << 8 | src.getByte(srcOffset + 1) & 0xFF;
            int deltaG = flag ? (src.getByte(srcOffset + 3) & 0xFF) << 8 | src.getByte(srcOffset + 2) & 0xFF : (src.getByte(srcOffset + 2) & 0xFF) << 8 | src.getByte(srcOffset + 3) & 0xFF;
            int deltaB = flag ? (src.getByte(srcOffset + 5) & 0xFF) << 8 | src.getByte(srcOffset + 4) & 0xFF : (src.getByte(srcOffset + 4) & 0xFF) << 8 | src.getByte(srcOffset + 5) & 0xFF;
            int deltaA = flag ? (src.getByte(srcOffset + 7) & 0xFF) << 8 | src.getByte(srcOffset + 6) & 0xFF : (src.getByte(srcOffset + 6) & 0xFF) << 8 | src.getByte(srcOffset + 7) & 0xFF;
            // Summarize the current value with the old one, clipping in the 16 bits to ensure reconstruction
            r = r + deltaR & 0xFFFF;
            g = g + deltaG & 0xFFFF;
            b = b + deltaB & 0xFFFF;
            a = a + deltaA & 0xFFFF;
            // Same 255/65535 factor and +0.5 as Rgba16Decoder; the +0.5 makes a truncating
            // TypeUtils.toInt round to nearest.
            int red = TypeUtils.toInt(r * f1 + 0.5f);
            int green = TypeUtils.toInt(g * f1 + 0.5f);
            int blue = TypeUtils.toInt(b * f1 + 0.5f);
            int alpha = TypeUtils.toInt(a * f1 + 0.5f);
            // Clamp each component to 8 bits
            red = red > 255 ? 255 : red;
            green = green > 255 ? 255 : green;
            blue = blue > 255 ? 255 : blue;
            alpha = alpha > 255 ? 255 : alpha;
            // Combine the components to form an uint32
            pixels[outputOffset[0]++] = alpha << 24 | red << 16 | green << 8 | blue;
            srcOffset += this.bytesPerPixel;
        }
        this.lastRed = r;
        this.lastGreen = g;
        this.lastBlue = b;
        this.lastAlpha = a;
    }

    /**
     * Applies the deltas of pixels that produce no output, so the running values are correct when
     * the next convertRun of the row starts.
     */
    @Override
    protected void fillRun(ByteBuffer2 src, int srcOffset, int defInc, int count) {
        boolean flag = this.littleEndian;
        int r = this.lastRed;
        int g = this.lastGreen;
        int b = this.lastBlue;
        int a = this.lastAlpha;
        for (int i = 0; i < count; ++i) {
            int deltaR = flag ? (src.getByte(srcOffset + 1) & 0xFF) << 8 | src.getByte(srcOffset) & 0xFF : (src.getByte(srcOffset) & 0xFF) << 8 | src.getByte(srcOffset + 1) & 0xFF;
            int deltaG = flag ? (src.getByte(srcOffset + 3) & 0xFF) << 8 | src.getByte(srcOffset + 2) & 0xFF : (src.getByte(srcOffset + 2) & 0xFF) << 8 | src.getByte(srcOffset + 3) & 0xFF;
            int deltaB = flag ? (src.getByte(srcOffset + 5) & 0xFF) << 8 | src.getByte(srcOffset + 4) & 0xFF : (src.getByte(srcOffset + 4) & 0xFF) << 8 | src.getByte(srcOffset + 5) & 0xFF;
            int deltaA =  flag ? (src.getByte(srcOffset + 7) & 0xFF) << 8 | src.getByte(srcOffset + 6) & 0xFF : (src.getByte(srcOffset + 6) & 0xFF) << 8 | src.getByte(srcOffset + 7) & 0xFF;
            r = r + deltaR & 0xFFFF;
            g = g + deltaG & 0xFFFF;
            b = b + deltaB & 0xFFFF;
            a = a + deltaA & 0xFFFF;
            srcOffset += this.bytesPerPixel;
        }
        this.lastRed = r;
        this.lastGreen = g;
        this.lastBlue = b;
        this.lastAlpha = a;
    }

    /**
     * Zeroes the running values, so the first delta of the next run is taken as an absolute value.
     */
    @Override
    protected void beginRow() {
        this.lastRed = 0;
        this.lastGreen = 0;
        this.lastBlue = 0;
        this.lastAlpha = 0;
    }
}
