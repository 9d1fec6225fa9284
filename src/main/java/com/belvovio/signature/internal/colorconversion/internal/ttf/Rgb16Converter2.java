package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts 16-bit RGB raw data to 24-bit RGB.
 */
// Pixel scan line converter.
public class Rgb16Converter2 extends SwitchableConverter {

    @Override
    protected void convertRowsPlain(final byte[] data, final int dataOffset, final int sourceX,
            final int width, final int height, final byte[] outputData, final int outputDataOffset,
            final int rowSize) {
        // 5-5-5 layout
        for (int y = 0; y < height; y++) {
            // Row offsets
            int rowOffsetSrc = dataOffset + this.srcLineSize * y;
            final int rowOffsetDest = outputDataOffset + y * rowSize;

            // Convert bytes of the row
            int offset = 0;
            for (int x = 0; x < width; x++) {
                // The low byte comes first, then the high byte.
                final int c = (data[rowOffsetSrc + offset] & 0xff)
                        | ((data[rowOffsetSrc + offset + 1] & 0xff) << 8);

                // Get RGB values and put each to their own places
                final byte r = TypeHelper.toByte(
                        255.0 / 31.0 * (((c & 0x7c00) >> 10)) + 0.5, 14);
                final byte g = TypeHelper.toByte(
                        255.0 / 31.0 * (((c & 0x03e0) >> 5)) + 0.5, 14);
                final byte b = TypeHelper.toByte(255.0 / 31.0 * (c
                        & 0x001f) + 0.5, 14);

                outputData[rowOffsetDest + x * 3 + 0] = r;
                outputData[rowOffsetDest + x * 3 + 1] = g;
                outputData[rowOffsetDest + x * 3 + 2] = b;

                // The source step is fixed at two bytes per pixel, regardless of srcBitsPerPixel.
                offset += 2;
            } // After pixels in a row
        } // After rows
    }

    @Override
    protected void convertRowsAlternate(final byte[] data, final int dataOffset, final int sourceX,
            final int width, final int height, final byte[] outputData, final int outputDataOffset,
            final int rowSize) {
        // 5-6-5 layout
        for (int y = 0; y < height; y++) {
            // Row offsets
            int rowOffsetSrc = dataOffset + this.srcLineSize * y;
            final int rowOffsetDest = outputDataOffset + y * rowSize;

            // Convert bytes of the row
            int offset = 0;
            for (int x = 0; x < width; x++) {
                final int c = (data[rowOffsetSrc + offset] & 0xff)
                        | ((data[rowOffsetSrc + offset + 1] & 0xff) << 8);

                // Get RGB values and put each to their own places
                final byte r = TypeHelper.toByte(
                        255.0 / 31.0 * (((c & 0xf800) >> 11)) + 0.5, 14);
                // Green has 6 bits here, so it is scaled by 255/63: 63 maps to 255 and 32 maps to
                // 130.
                final byte g = TypeHelper.toByte(
                        255.0 / 63.0 * (((c & 0x07e0) >> 5)) + 0.5, 14);
                final byte b = TypeHelper.toByte(
                        255.0 / 31.0 * (c & 0x001f) + 0.5, 14);

                outputData[rowOffsetDest + x * 3 + 0] = r;
                outputData[rowOffsetDest + x * 3 + 1] = g;
                outputData[rowOffsetDest + x * 3 + 2] = b;

                offset += 2;
            } // After pixels in a row
        } // After rows
    }
}
