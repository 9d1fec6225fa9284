/*
 * Packs 3-byte pixels into 2-byte pixels made of three 5-bit fields, with the first source byte in
 * the low bits, and writes the low byte first. Rows are read from sourceOffset at srcLineSize
 * steps and written from destinationOffset at destinationStride steps.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class Rgb16Packer extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        for (int row = 0; row < height; ++row) {
            int rowStart = sourceOffset + this.srcLineSize * row;
            int outIndex = destinationOffset + row * destinationStride;
            for (int column = 0; column < width; ++column) {
                int inIndex = column * 3 + rowStart;
                byte first = source[inIndex++];
                byte second = source[inIndex++];
                byte third = source[inIndex];
                // each 8-bit channel is scaled to 5 bits (255 / 31) and packed into 15 bits
                int packed = (TypeUtils.castToInt((first & 255) / 8.225806451612904 + 0.5) & 31) | (TypeUtils.castToInt((second & 255) / 8.225806451612904 + 0.5) & 31) << 5 | (TypeUtils.castToInt((third & 255) / 8.225806451612904 + 0.5) & 31) << 10;
                destination[outIndex++] = ((byte) (packed & 255));
                // Bit 15 is never set; fields 31, 0 and 31 pack to 0x7C1F, which is written as
                // 0x1F then 0x7C.
                destination[outIndex++] = ((byte) ((packed & 65280) >> 8));
            }
        }
    }
}
