package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/** Interleaved BGRA to grayscale with alpha conversion */
public class GrayAlphaConverter extends BitPackingConverter {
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
    public GrayAlphaConverter(int width, int height, int bpp, ColorModel3 srcColors,
                            Rectangle2 srcBounds, ColorModel3 dstColors, int channelMask) {
        super(width, height, bpp, srcColors, srcBounds.copy(), dstColors, channelMask);
    }

    /** ITU-R BT.709 luminance for sRGB. */
    @Override
    protected void convertLine(byte[] buffer, int srcLineOff, int y, int cols, int numLines,
                               byte[] dstBuf, int dstOffset, int dstLineStride) {
        // Source rows start lineSize bytes apart and output rows start dstLineStride bytes apart,
        // so bytes beyond each row's pixels are neither read nor written.
        for (int line = 0; line < numLines; line++) {
            int sourcePos = srcLineOff + lineSize * line;
            int outPos = line * dstLineStride + dstOffset;
            int srcPos = sourcePos;
            for (int col = 0; col < cols; col++) {
                int b1 = (buffer[srcPos++]) & 0xff;
                int g1 = (buffer[srcPos++]) & 0xff;
                int r1 = (buffer[srcPos++]) & 0xff;
                int a1 = (buffer[srcPos++]) & 0xff;
                // The weights sum to 1, so the truncated result stays in 0..255. Pure red
                // (255,0,0) gives 54.213, stored as 54.
                int gray = (int) (0.2126 * (double) r1 + 0.7152 * (double) g1 + 0.0722 * (double) b1);
                dstBuf[outPos++] = (byte) gray;
                // Alpha is copied unchanged; each 4-byte source pixel becomes 2 output bytes.
                dstBuf[outPos++] = (byte) a1;
            }
        }
    }
}
