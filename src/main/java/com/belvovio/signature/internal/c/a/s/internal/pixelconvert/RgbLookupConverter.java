/*
 * Converts four-byte pixels to three-byte pixels by a fixed-point linear mix of their first three
 * bytes, with each term read from a precomputed lookup table.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class RgbLookupConverter extends LookupBaseConverter {
    @Override
    protected void convert(byte[] source, int sourceOffset, int bitOffset, int width, int height, byte[] destination,
            int destinationOffset, int destinationStride) {
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + lineSize * row;
            int destIndex = row * destinationStride + destinationOffset;
            int srcIndex = rowStart;
            for (int x = 0; x < width; x++) {
                byte first = source[srcIndex++];
                byte second = source[srcIndex++];
                byte third = source[srcIndex++];
                // the fourth byte of each source pixel is skipped
                srcIndex++;
                // Each output byte sums one table entry per input byte, where the byte value
                // indexes a 256-entry segment starting at a multiple of 256. The sum is then
                // shifted right by 16 to drop the fraction bits, and the low byte is kept.
                destination[destIndex++] = (byte) (lookupTable[(first & 0xff) + 0] + lookupTable[(second & 0xff) + 256]
                        + lookupTable[(third & 0xff) + 512] >> 16);
                destination[destIndex++] = (byte) (lookupTable[(first & 0xff) + 768] + lookupTable[(second & 0xff) + 1024]
                        + lookupTable[(third & 0xff) + 1280] >> 16);
                destination[destIndex++] = (byte) (lookupTable[(first & 0xff) + 1280] + lookupTable[(second & 0xff) + 1536]
                        + lookupTable[(third & 0xff) + 1792] >> 16);
            }
        }
    }
}
