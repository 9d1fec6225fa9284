package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/** Interleaved BGRX to 8-bit grayscale conversion. */
public class GrayConverter extends BitPackingConverter {
    // Source bytes per pixel
    private int localColumnsMultiplication = 4;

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
    public GrayConverter(int width, int height, int bpp, ColorModel3 srcColors,
                         Rectangle2 srcBounds, ColorModel3 dstColors, int channelMask) {
        super(width, height, bpp, srcColors, srcBounds.copy(), dstColors, channelMask);
    }

    /**
     * ITU-R BT.709 luminance coefficients for sRGB.
     * Y = 0.2126R + 0.7152G + 0.0722B.
     */
    @Override
    protected void convertLine(byte[] buffer, int srcLineOff, int y, int cols, int numLines,
                               byte[] dstBuf, int dstOffset, int dstLineStride) {
        // Source rows start lineSize bytes apart and output rows start dstLineStride bytes apart.
        for (int line = 0; line < numLines; line++) {
            int sourcePos = srcLineOff + lineSize * line;
            int outPos = line * dstLineStride + dstOffset;
            int srcPos = sourcePos;
            for (int col = 0; col < cols; col++) {
                int b1 = (buffer[srcPos++]) & 0xff;
                int g1 = (buffer[srcPos++]) & 0xff;
                int r1 = (buffer[srcPos++]) & 0xff;
                // The fourth byte of each pixel is skipped: 4 bytes in, 1 byte out.
                srcPos++;
                // The weights sum to 1, so the truncated value stays in 0..255. Pure green
                // (0,255,0) gives 182.376, stored as 182.
                int gray = (int) (0.2126 * (double) r1 + 0.7152 * (double) g1 + 0.0722 * (double) b1);
                dstBuf[outPos++] = (byte) gray;
            }
        }
    }
}
