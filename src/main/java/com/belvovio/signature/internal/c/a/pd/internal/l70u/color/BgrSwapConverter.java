package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/** Interleaved RGBA to BGRA conversion, keeping the fourth byte */
public class BgrSwapConverter extends BitPackingConverter {
    // Bytes per pixel
    private static final int bytesPerPixel = 4;

    /**
     * Passes frame configuration through to intermediate converter.
     *
     * @param width       frame width in pixels.
     * @param height      frame height in pixels.
     * @param bpp         bits per pixel.
     * @param srcColors   color model for input samples.
     * @param srcBounds   region of the source frame to process.
     * @param dstColors   color model for output samples.
     * @param channelMask bitmask of target components.
     */
    public BgrSwapConverter(int width, int height, int bpp, ColorModel3 srcColors,
                            Rectangle2 srcBounds, ColorModel3 dstColors, int channelMask) {
        super(width, height, bpp, srcColors, srcBounds.copy(), dstColors, channelMask);
    }

    /**
     * Converts the specified line of the source image.
     *
     * @param buffer        the buffer.
     * @param srcLineOff    the offset of the processed line within the buffer.
     * @param y             the index of the processed line within the source image.
     * @param cols          the width of the processed line.
     * @param numLines      the number of a lines.
     * @param dstBuf        the destination buffer.
     * @param dstOffset     the destination offset.
     * @param dstLineStride the destination line stride.
     */
    @Override
    protected void convertLine(byte[] buffer, int srcLineOff, int y, int cols, int numLines,
                               byte[] dstBuf, int dstOffset, int dstLineStride) {
        // Source rows start lineSize bytes apart and output rows start dstLineStride bytes apart;
        // any bytes past cols * 4 in a row are left untouched.
        for (int line = 0; line < numLines; line++) {
            int sourcePos = srcLineOff + lineSize * line;
            int outPos = line * dstLineStride + dstOffset;
            int srcPos = sourcePos;
            // Each pixel is 4 bytes in and 4 bytes out. Only the first and third bytes change
            // places, so converting twice restores the input.
            for (int col = 0; col < cols; col++) {
                int r1 = (buffer[srcPos++]) & 0xff;
                int g1 = (buffer[srcPos++]) & 0xff;
                int b1 = (buffer[srcPos++]) & 0xff;
                // The fourth byte passes through unchanged, whatever it holds.
                int a1 = (buffer[srcPos++]) & 0xff;
                dstBuf[outPos++] = (byte) b1;
                dstBuf[outPos++] = (byte) g1;
                dstBuf[outPos++] = (byte) r1;
                dstBuf[outPos++] = (byte) a1;
            }
        }
    }
}
