package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/** Interleaved 4-byte RGBX to 3-byte BGR conversion. */
public class BgrConverter extends BitPackingConverter {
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
    public BgrConverter(int width, int height, int bpp, ColorModel3 srcColors,
                        Rectangle2 srcBounds, ColorModel3 dstColors, int channelMask) {
        super(width, height, bpp, srcColors, srcBounds.copy(), dstColors, channelMask);
    }

    /** Swaps R and B channels and drops the fourth byte (RGBX to BGR). */
    @Override
    protected void convertLine(byte[] buffer, int srcLineOff, int y, int cols, int numLines,
                               byte[] dstBuf, int dstOffset, int dstLineStride) {
        // Source rows start lineSize bytes apart and output rows start dstLineStride bytes apart.
        for (int line = 0; line < numLines; line++) {
            int sourcePos = srcLineOff + lineSize * line;
            int outPos = line * dstLineStride + dstOffset;
            int srcPos = sourcePos;
            for (int col = 0; col < cols; col++) {
                int r1 = (buffer[srcPos++]) & 0xff;
                int g1 = (buffer[srcPos++]) & 0xff;
                int b1 = (buffer[srcPos++]) & 0xff;
                // The fourth byte is dropped, so each pixel takes 4 bytes in and 3 out.
                // dstLineStride must cover at least cols * 3 bytes.
                srcPos++;
                // The first and third bytes trade places; the middle byte keeps its position.
                dstBuf[outPos++] = (byte) b1;
                dstBuf[outPos++] = (byte) g1;
                dstBuf[outPos++] = (byte) r1;
            }
        }
    }
}
