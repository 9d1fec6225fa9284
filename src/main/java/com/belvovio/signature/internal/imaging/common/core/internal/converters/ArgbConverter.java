/*
 * Converts packed 32-bit pixels into four bytes each, in alpha, red, green, blue order, with the
 * output format supplied by the caller rather than fixed.
 */
package com.belvovio.signature.internal.imaging.common.core.internal.converters;

import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.raster2.PixelFormat2;

public class ArgbConverter extends PixelConverter {
    /**
     * The format's channel count sets the cache size the base class allocates for byte input.
     */
    public ArgbConverter(ResultSink inner, PixelFormat2 format) {
        this.inner = inner;
        this.pixelFormat = format;
    }

    // Byte input is left unconverted for this format.
    @Override
    protected void convert(byte[] input, byte[] output) {
    }

    @Override
    protected byte[] pack(int[] input) {
        // Each input int becomes four output bytes; for example, 0x80FF0000 becomes 0x80, 0xFF,
        // 0x00, 0x00.
        byte[] result = new byte[input.length * 4];
        int outIndex = 0;

        for (int i = 0; i < input.length; ++i) {
            int pixel = input[i];
            result[outIndex++] = (byte) ((pixel >> 24) & 255); // alpha
            result[outIndex++] = (byte) ((pixel >> 16) & 255); // red
            result[outIndex++] = (byte) ((pixel >> 8) & 255);  // green
            result[outIndex++] = (byte) (pixel & 255);          // blue
        }

        return result;
    }
}
