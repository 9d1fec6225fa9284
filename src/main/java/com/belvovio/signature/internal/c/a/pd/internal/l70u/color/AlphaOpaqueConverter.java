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

    /** Copies the first byte of every 3-byte pixel of the whole buffer and appends an opaque alpha. */
    @Override
    protected void convertLine(byte[] buffer, int srcLineOff, int y, int cols, int numLines,
                               byte[] dstBuf, int dstOffset, int dstLineStride) {
        // srcLineOff, cols, numLines and dstOffset are not used. Output starts at dstBuf index 0
        // and takes two bytes for every three source bytes.
        for (int i = 0, j = 0; i < buffer.length; i += 3) {
            dstBuf[j++] = buffer[i];
            // Alpha is always 0xff, whatever the source held.
            dstBuf[j++] = (byte) 0xff;
        }
    }
}
