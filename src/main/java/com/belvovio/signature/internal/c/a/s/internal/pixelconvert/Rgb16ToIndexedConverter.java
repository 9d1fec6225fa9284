/*
 * Maps little-endian 5-5-5 RGB pixels to palette indices and packs them pixelSize bits at a time,
 * highest bits first, into output bytes. Each pixel becomes an opaque ARGB colour whose channels
 * are widened by 255 / 31, and paletteMap gives its index.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Rgb16ToIndexedConverter extends PaletteConverterBase {
    /**
     * Byte under construction; it is reset to zero after each flush.
     */
    private byte currentByte;

    @Override
    protected void convertAtBitOffset(byte[] source, int sourceOffset, int bitOffset, int width, int height,
            byte[] destination, int destinationOffset, int destinationStride, int startShift) {
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + lineSize * row;
            int destIndex = row * destinationStride + destinationOffset;
            int shift = startShift;
            for (int x = 0; x < width; x++) {
                // Pixels are bytesPerSample apart, but only their first two bytes are read.
                int pixelOffset = x * bytesPerSample;
                int pixel = source[rowStart + pixelOffset] & 0xff | (source[rowStart + pixelOffset + 1] & 0xff) << 8;
                int argb = 0xff000000
                        | TypeHelper.toInt(Double.valueOf(8.225806451612904
                        * ((pixel & 0x7c00) >> 10) + 0.5), 14) << 16
                        | TypeHelper.toInt(Double.valueOf(8.225806451612904
                        * ((pixel & 0x3e0) >> 5) + 0.5), 14) << 8
                        | TypeHelper.toInt(Double.valueOf(8.225806451612904
                        * (pixel & 0x1f) + 0.5), 14);
                int index = paletteMap.getValueAt(argb);
                // Indices above mask cannot be packed, so alphaIndex is used instead.
                if (index > mask) {
                    index = alphaIndex;
                }
                // pack several palette indices into one output byte
                currentByte = (byte) (currentByte & 0xff | (byte) (index << shift) & 0xff);
                shift -= pixelSize;
                // A full byte or the row's last pixel flushes currentByte, so rows never share a
                // byte; later bytes in the row restart at shiftStep.
                if (shift < 0 || x + 1 == width) {
                    shift = shiftStep;
                    destination[destIndex++] = currentByte;
                    currentByte = 0;
                }
            }
        }
    }
}
