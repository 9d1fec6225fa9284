package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/** Turns 3-byte pixels into a gray byte followed by an opaque alpha byte */
public class AlphaOpaqueConverter extends BitPackingConverter {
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
    public AlphaOpaqueConverter(int width, int height, int bpp, ColorModel3 srcColors,
                            Rectangle2 srcBounds, ColorModel3 dstColors, int channelMask) {
        super(width, height, bpp, srcColors, srcBounds.copy(), dstColors, channelMask);
    }

    /** Copies the first byte of every 3-byte pixel of the requested lines and appends an opaque alpha. */
    @Override
    protected void convertLine(byte[] buffer, int srcLineOff, int y, int cols, int numLines,
                               byte[] dstBuf, int dstOffset, int dstLineStride) {
        // Source lines start at srcLineOff, lineSize apart. Output lines start at dstOffset,
        // dstLineStride apart, and take two bytes for every three source bytes.
        for (int row = 0; row < numLines; row++) {
            int i = srcLineOff + this.lineSize * row;
            int j = dstOffset + row * dstLineStride;
            for (int c = 0; c < cols; c++, i += 3) {
                dstBuf[j++] = buffer[i];
                // Alpha is always 0xff, whatever the source held.
                dstBuf[j++] = (byte) 0xff;
            }
        }
    }
}
