/*
 * Passes RGB through unchanged. Byte input is copied as is, and packed ints are split into red,
 * green and blue bytes with the alpha byte dropped.
 */
package com.belvovio.signature.internal.imaging.common.core.internal.converters;

import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.raster2.PixelFormat2;

public class RgbConverter extends PixelConverter {
    public RgbConverter(ResultSink inner) {
        this.inner = inner;
        this.pixelFormat = PixelFormat2.getRgb24();
    }

    @Override
    protected void convert(byte[] input, byte[] output) {
        // output must hold at least input.length bytes, or System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(input, 0, output, 0, input.length);
    }

    @Override
    protected byte[] pack(int[] input) {
        // Three bytes per pixel; for example, 0xFF336699 yields 0x33, 0x66, 0x99.
        byte[] result = new byte[input.length * 3];
        int outIndex = 0;

        for (int i = 0; i < input.length; ++i) {
            int pixel = input[i];
            result[outIndex++] = (byte) ((pixel >> 16) & 255); // red
            result[outIndex++] = (byte) ((pixel >> 8) & 255); // green
            result[outIndex++] = (byte) (pixel & 255); // blue
        }

        return result;
    }
}
