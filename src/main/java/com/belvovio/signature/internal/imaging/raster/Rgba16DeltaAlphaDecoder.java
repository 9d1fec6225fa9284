/*
 * Decodes 16-bit-per-channel RGBA, stored as horizontal differences with premultiplied colour,
 * into packed 8-bit ARGB ints. Each pixel's four deltas are added to running values kept in the
 * last* fields, wrapping modulo 65536. The colour is then divided by alpha and every channel is
 * scaled to 8 bits. convertRun writes pixels, fillRun only advances the running values, and
 * beginRow zeroes them. Both run methods store the sums back, so a row split into many runs still
 * decodes as one sequence if the runs are handled in source order.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class Rgba16DeltaAlphaDecoder extends PixelRowWriter {
    private final int bytesPerPixel;
    private final boolean littleEndian;
    /**
     * Running channel values carried between calls within a row; they stay in 0..65535 because
     * each sum is masked.
     */
    private int lastRed;
    private int lastGreen;
    private int lastBlue;
    private int lastAlpha;

    public Rgba16DeltaAlphaDecoder(int bitsPerPixel, int width, int height, Rectangle2 rectangle2, int byteOrder) {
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
            int red;
            int green;
            int blue;
            // Undo the premultiplied alpha, then scale to 8 bits
            if (a != 0) {
                // We need to check that it is different than zero to avoid a dividing by zero
                float fa = 65535.0f / a;
                red = TypeUtils.toInt(r * fa + 0.5);
                green = TypeUtils.toInt(g * fa + 0.5);
                blue = TypeUtils.toInt(b * fa + 0.5);
            } else {
                // With alpha zero there is no alpha to divide by, so the colour is kept as summed.
                red = r;
                green = g;
                blue = b;
            }
            red = TypeUtils.toInt(red * f1 + 0.5f);
            green = TypeUtils.toInt(green * f1 + 0.5f);
            blue = TypeUtils.toInt(blue * f1 + 0.5f);
            int alpha = TypeUtils.toInt(a * f1 + 0.5f);
            // Clamp each component to 8 bits
            if (red > 255) {
                red = 255;
            }
            if (green > 255) {
                green = 255;
            }
            if (blue > 255) {
                blue = 255;
            }
            if (alpha > 255) {
                alpha = 255;
            }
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
     * Repeats the accumulation in convertRun without producing pixels, so a skipped run still
     * leaves the running values where the next convertRun in the same row expects them.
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
     * Zeroes the running values, so the first delta of the following run counts as an absolute
     * value.
     */
    @Override
    protected void beginRow() {
        this.lastRed = 0;
        this.lastGreen = 0;
        this.lastBlue = 0;
        this.lastAlpha = 0;
    }
}
