/*
 * Expands little-endian 16-bit RGB pixels, in either 5-5-5 or 5-6-5 layout, to four-byte pixels in
 * blue, green, red, alpha order with alpha fully opaque. Each channel is scaled up to the 0..255
 * range, with 0.5 added before the byte conversion for rounding.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Rgb16Converter extends Rgb16BaseConverter {
    @Override
    protected void convertRgb555Row(byte[] source, int sourceOffset, int bitOffset, int width, int height,
            byte[] destination, int destinationOffset, int destinationStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + lineSize * row;
            int destIndex = row * destinationStride + destinationOffset;
            for (int x = 0; x < width; x++) {
                int pixelOffset = x * 2;
                // The low byte comes first; red sits in bits 10-14, green in 5-9 and blue in 0-4,
                // and bit 15 is not read.
                int pixel = source[rowStart + pixelOffset] & 0xff | (source[rowStart + pixelOffset + 1] & 0xff) << 8;
                // 8.2258... is 255 / 31 and widens a 5-bit channel to 8 bits
                byte red = TypeHelper.toByte(Double.valueOf(8.225806451612904
                        * ((pixel & 0x7c00) >> 10) + 0.5), 14);
                // For a 5-bit value of 16 this is 16 * 8.2258 + 0.5 = 132.1, giving 132.
                byte green = TypeHelper.toByte(Double.valueOf(8.225806451612904
                        * ((pixel & 0x3e0) >> 5) + 0.5), 14);
                byte blue = TypeHelper.toByte(Double.valueOf(8.225806451612904
                        * (pixel & 0x1f) + 0.5), 14);
                destination[destIndex++] = blue;
                destination[destIndex++] = green;
                destination[destIndex++] = red;
                // -1 is the byte 0xFF, so every output pixel is opaque.
                destination[destIndex++] = -1;
            }
        }
    }

    @Override
    protected void convertRgb565Row(byte[] source, int sourceOffset, int bitOffset, int width, int height,
            byte[] destination, int destinationOffset, int destinationStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + lineSize * row;
            int destIndex = row * destinationStride + destinationOffset;
            for (int x = 0; x < width; x++) {
                int pixelOffset = x * 2;
                // Here red takes bits 11-15, green the six bits 5-10 and blue bits 0-4.
                int pixel = source[rowStart + pixelOffset] & 0xff | (source[rowStart + pixelOffset + 1] & 0xff) << 8;
                // 4.0476... is 255 / 63 and widens the 6-bit green channel to 8 bits
                byte red = TypeHelper.toByte(Double.valueOf(8.225806451612904
                        * ((pixel & 0xf800) >> 11) + 0.5), 14);
                // A 6-bit green of 32 gives 32 * 4.0476 + 0.5 = 130.02, giving 130.
                byte green = TypeHelper.toByte(Double.valueOf(4.0476190476190474
                        * ((pixel & 0x7e0) >> 5) + 0.5), 14);
                byte blue = TypeHelper.toByte(Double.valueOf(8.225806451612904
                        * (pixel & 0x1f) + 0.5), 14);
                destination[destIndex++] = blue;
                destination[destIndex++] = green;
                destination[destIndex++] = red;
                destination[destIndex++] = -1;
            }
        }
    }
}
