/*
 * Expands two-byte grey pixels, using only the first byte of each, into three-byte pixels whose
 * bytes all carry that grey value.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class GrayToRgbConverter extends ColorConverter {
    @Override
    protected void convert(byte[] source, int sourceOffset, int bitOffset, int width, int height, byte[] destination,
            int destinationOffset, int destinationStride) {
        for (int row = 0; row < height; row++) {
            // Source rows are lineSize bytes apart and destination rows destinationStride bytes
            // apart, so any row padding on either side is stepped over.
            int rowStart = sourceOffset + lineSize * row;
            int destIndex = row * destinationStride + destinationOffset;
            int srcIndex = rowStart;
            for (int x = 0; x < width; x++) {
                byte gray = source[srcIndex++];
                // the second byte of each source pixel is skipped
                srcIndex++;
                destination[destIndex++] = gray;
                destination[destIndex++] = gray;
                destination[destIndex++] = gray;
            }
        }
    }
}
