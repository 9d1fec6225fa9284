/*
 * Decodes YCbCr samples, stored as horizontal byte differences, into opaque ARGB ints with the
 * table from YCbCrDecoderBase. The last* fields carry the running Y, Cb and Cr between calls.
 * convertRun adds each pixel's three deltas modulo 256 and converts the sums, fillRun adds them
 * without writing pixels, and beginRow zeroes them. A row's runs keep the right values only when
 * they are handled in source order.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.tiff5.TiffFrameInfo;

public class YCbCrDeltaDecoder extends YCbCrDecoderBase {
    private final int bytesPerPixel;
    /**
     * Running sample values stored as bytes; every read masks them with 0xFF, so they act as
     * 0..255.
     */
    private byte lastY;
    private byte lastCb;
    private byte lastCr;

    public YCbCrDeltaDecoder(int bitsPerPixel, int width, int height, Rectangle2 rectangle2, TiffFrameInfo iTiffFrameAccessInfo) {
        super(bitsPerPixel, width, height, rectangle2.copy(), iTiffFrameAccessInfo);
        this.bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected void convertRun(Object output, int[] outputOffset, ByteBuffer2 src, int srcOffset, int defInc, int count) {
        int[] pixels = TypeUtils.cast(output, int[].class);
        int y = this.lastY & 0xFF;
        int cb = this.lastCb & 0xFF;
        int cr = this.lastCr & 0xFF;
        int[] convertionTableRef = this.conversionTable;
        for (int i = 0; i < count; ++i) {
            // Add the deltas, wrapping within 8 bits
            y = (byte) ((src.getByte(srcOffset) & 0xFF) + y) & 0xFF;
            cb = (byte) ((src.getByte(srcOffset + 1) & 0xFF) + cb) & 0xFF;
            cr = (byte) ((src.getByte(srcOffset + 2) & 0xFF) + cr) & 0xFF;
            // The running values index the table directly: y feeds the Y slots, cr the slots at
            // 768 and 1280, cb those at 1024 and 1536.
            int red = convertionTableRef[y + 0] + convertionTableRef[cr + 768] >> 16;
            int green = convertionTableRef[y + 256] + convertionTableRef[cb + 1024] + convertionTableRef[cr + 1280] >> 16;
            int blue = convertionTableRef[y + 512] + convertionTableRef[cb + 1536] >> 16;
            red = red < 0 ? 0 : red > 255 ? 255 : red;
            green = green < 0 ? 0 : green > 255 ? 255 : green;
            blue = blue < 0 ? 0 : blue > 255 ? 255 : blue;
            pixels[outputOffset[0]++] = 0xFF000000 | red << 16 | green << 8 | blue;
            srcOffset += this.bytesPerPixel;
        }
        this.lastY = (byte) y;
        this.lastCb = (byte) cb;
        this.lastCr = (byte) cr;
    }

    @Override
    protected void fillRun(ByteBuffer2 src, int srcOffset, int defInc, int count) {
        // red, green and blue hold the running Y, Cb and Cr, as in convertRun; each byte cast
        // keeps only the low 8 bits, so the sums wrap modulo 256 the same way there.
        int red = this.lastY & 0xFF;
        int green = this.lastCb & 0xFF;
        int blue = this.lastCr & 0xFF;
        byte r, g, b;
        for (int i = 0; i < count; ++i) {
            r = (byte) ((src.getByte(srcOffset) & 0xFF) + red);
            g = (byte) ((src.getByte(srcOffset + 1) & 0xFF) + green);
            b = (byte) ((src.getByte(srcOffset + 2) & 0xFF) + blue);
            r = (byte) ((r & 0xFF) & 0xFF);
            g = (byte) ((g & 0xFF) & 0xFF);
            b = (byte) ((b & 0xFF) & 0xFF);
            srcOffset += this.bytesPerPixel;
            red = r;
            green = g;
            blue = b;
        }
        this.lastY = (byte) red;
        this.lastCb = (byte) green;
        this.lastCr = (byte) blue;
    }

    /**
     * Zeroes the running samples, so the first delta of the next run counts as an absolute value.
     */
    @Override
    protected void beginRow() {
        this.lastY = 0;
        this.lastCb = 0;
        this.lastCr = 0;
    }
}
