/*
 * Decodes pixels stored as per-component deltas from the previous pixel of the row. Each of the
 * three bytes is added, wrapping at 256, to a running value held in the accum fields, and the
 * running values go to the inherited Lab-to-ARGB conversion. beginRow zeroes the running values at
 * each row start. fillRun advances them over skipped pixels, so later pixels still decode against
 * their true predecessor.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Writes a row/rectangle of an image from a given byte array of L*a*b* pixels stored as differences to the previous
 * pixel of the row to an array of ARGB colors.
 */
public class AccumulatingRgbPixelRowWriter extends RgbPixelRowWriter {

    private byte accumRed;
    private byte accumGreen;
    private byte accumBlue;

    public AccumulatingRgbPixelRowWriter(int bitsPerPixel, int width, int height, Rectangle2 rectangle) {
        super(bitsPerPixel, width, height, rectangle.copy());
    }

    @Override
    protected void convertRun(Object colors, int[] colorOffset, ByteBuffer2 bytes, int byteIndex, int indexInByte, int patternLength) {
        int[] tempColors = TypeUtils.cast(colors, int[].class);
        int r = accumRed & 0xff;
        byte g = accumGreen;
        byte b = accumBlue;
        for (int i = 0; i < patternLength; ++i) {
            byte curRed = bytes.getByte(byteIndex);
            // Red wraps at 256: a running 250 plus a delta of 10 gives 4. It is then scaled to
            // lightness as 0.5 + 100 * r / 255 before toByte.
            r = (byte) ((curRed & 0xff) + r) & 0xff;
            // nominate l component to be presented in range [0-100]
            byte l = TypeUtils.toByte(0.5 + (100 * r) / 255d);

            // Green and blue stay signed bytes, so they reach convertLabToArgb as -128 to 127; a
            // running 120 plus a delta of 10 wraps to -126.
            b = (byte) ((bytes.getByte(byteIndex + 2) & 0xff) + (b & 0xff));
            g = (byte) ((bytes.getByte(byteIndex + 1) & 0xff) + (g & 0xff));
            int convPixel = super.convertLabToArgb(l, g, b);
            tempColors[colorOffset[0]++] = convPixel;
            byteIndex += this.bytesPerPixel;
        }

        // Saved so the next run of the same row continues from its last pixel.
        accumRed = (byte) (r);
        accumGreen = g;
        accumBlue = b;
    }

    @Override
    protected void beginRow() {
        accumRed = 0;
        accumGreen = 0;
        accumBlue = 0;
    }

    @Override
    protected void fillRun(ByteBuffer2 bytes, int byteIndex, int indexInByte, int patternLength) {
        // Same wrapping sums as convertRun, but no colors are written.
        int r = accumRed & 0xff;
        int g = accumGreen & 0xff;
        int b = accumBlue & 0xff;

        for (int i = 0; i < patternLength; ++i) {
            r = (byte) (((bytes.getByte(byteIndex) & 0xff) + r) & 0xff);
            g = (byte) (((bytes.getByte(byteIndex + 1) & 0xff) + g) & 0xff);
            b = (byte) (((bytes.getByte(byteIndex + 2) & 0xff) + b) & 0xff);
            byteIndex += this.bytesPerPixel;
        }

        accumRed = (byte) r;
        accumGreen = (byte) g;
        accumBlue = (byte) b;
    }
}
