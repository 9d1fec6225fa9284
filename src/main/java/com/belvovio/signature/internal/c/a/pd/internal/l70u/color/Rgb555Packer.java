package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;

/** 32-bit interleaved RGBX to 16-bit RGB555 packing */
public class Rgb555Packer extends BitPackingConverter {
    // 5-bit component mask
    private static final int MASK_5BIT = 0x1f;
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
    public Rgb555Packer(int width, int height, int bpp, ColorModel3 srcColors,
                            Rectangle2 srcBounds, ColorModel3 dstColors, int channelMask) {
        super(width, height, bpp, srcColors, srcBounds.copy(), dstColors, channelMask);
    }

    /** Packs 8-bit RGB into 16-bit format with 5 bits per component field. */
    @Override
    protected void convertLine(byte[] buffer, int srcLineOff, int y, int cols, int numLines,
                               byte[] dstBuf, int dstOffset, int dstLineStride) {
        // Dividing by 255/31 and adding 0.5 rounds each component to 0..31: 255 maps to 31 and 128
        // maps to 16.06, stored as 16.
        double d = 8.225806451612904; // 255 / 31
        for (int line = 0; line < numLines; line++) {
            int sourcePos = srcLineOff + lineSize * line;
            int outPos = line * dstLineStride + dstOffset;
            int srcPos = sourcePos;
            for (int col = 0; col < cols; col++) {
                int r1 = (buffer[srcPos++]) & 0xff;
                int g1 = (buffer[srcPos++]) & 0xff;
                int b1 = (buffer[srcPos++]) & 0xff;
                srcPos++;
                // Blue takes bits 0-4, green bits 5-9 and red bits 10-14; bit 15 is always 0.
                int dstInt = ((MASK_5BIT & (int) ((b1 / d) + 0.5)) | ((MASK_5BIT & (int) ((g1 / d) + 0.5)) << 5) | ((MASK_5BIT & (int) ((r1 / d) + 0.5)) << 10));
                // The low byte is written first, giving two output bytes per 4-byte source pixel.
                dstBuf[outPos++] = (byte) (dstInt & 0xff);
                dstBuf[outPos++] = (byte) ((dstInt & 0xff00) >> 8);
            }
        }
    }
}
