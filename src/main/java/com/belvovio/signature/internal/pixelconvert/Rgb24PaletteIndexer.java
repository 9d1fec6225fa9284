/*
 * Maps 3-byte pixels to palette indexes and packs several indexes into each output byte, using the
 * same bit-packing steps as the 16-bit indexer.
 */
package com.belvovio.signature.internal.pixelconvert;

class Rgb24PaletteIndexer extends PackedBitConverter {
    private byte packedBits;

    @Override
    protected void packRow(byte[] src, int firstTargetOffset, int firstTargetCount, int width, int secondSourceOffset, byte[] firstSourceOffset, int secondTargetOffset, int sourceCount, int initialShift) {
        for (int y = 0; y < secondSourceOffset; y++) {
            int actualSrcIndex = firstTargetOffset + (y * srcLineSize);
            int actualDstIndex = secondTargetOffset + (y * sourceCount);
            int pixelsLeft = initialShift;
            // sx steps bytesPerPixel per pixel, while only the first three bytes of each pixel are
            // read.
            for (int x = 0, sx = actualSrcIndex; x < width; x++, sx += bytesPerPixel) {
                int index = sx;
                byte r = src[index++];
                byte g = src[index++];
                byte b = src[index];
                // The first byte lands in bits 0-7, the second in 8-15 and the third in 16-23,
                // under an alpha byte of 0xFF.
                int originalColor = 0xFF << 24
                        | (b & 0xFF) << 16
                        | (g & 0xFF) << 8
                        | (r & 0xFF);
                int nearestIndex = palette.getNearestColorIndex(originalColor);
                // An index above mask becomes destEntryCount before it is ORed into the packed
                // byte.
                if (nearestIndex > mask) {
                    nearestIndex = destEntryCount;
                }

                packedBits = (byte) (packedBits | (byte) (nearestIndex << pixelsLeft));
                pixelsLeft -= destBitsPerPixel;
                // A byte is written when pixelsLeft turns negative or the row ends. Later bytes
                // start at bitShift, and each row starts at initialShift.
                if (pixelsLeft < 0 || (x + 1) == width) {
                    pixelsLeft = bitShift;
                    firstSourceOffset[actualDstIndex++] = packedBits;
                    packedBits = 0;
                }
            }
        }
    }
}
