/*
 * Maps 3-byte R,G,B pixels to their nearest entries in a destination palette through the inherited
 * paletteLookup. The indices are packed several per byte, row by row, and each row starts at the
 * given bit offset.
 */
package com.belvovio.signature.internal.pixelconvert;

class PaletteDitherConverter extends PackedBitConverter {
    private byte packedBits;

    @Override
    protected void packRow(byte[] data, int srcSampleOffset, int srcColOffset, int width, int height, byte[] dest, int destOffset, int destLineSize, int destBitOffset) {
        int startOffset = destOffset;
        int startBit = destBitOffset;

        // Each line restarts at its own destination offset and initial bit position.
        for (int cY = 0; cY < height; cY++) {
            destBitOffset = startBit;
            destOffset = startOffset + destLineSize * cY;
            int srcOffset = srcSampleOffset + srcLineSize * cY;

            for (int cX = 0; cX < width; cX++) {
                // Adding 256 before masking gives the same unsigned value as masking alone; byte
                // -1 gives 255 either way.
                int r = ((data[srcOffset++] + 256) & 0xff);
                int g = ((data[srcOffset++] + 256) & 0xff);
                int b = ((data[srcOffset++] + 256) & 0xff);

                int color = 255 << 24 | (r & 0xff) << 16 | (g & 0xff) << 8 | (b & 0xff);
                int index = paletteLookup.getNearestColorIndex(color);
                // An index above the mask is replaced by destEntryCount.
                if (index > mask) index = destEntryCount;

                // Pack the palette index into the current destination byte.
                packedBits = (byte) (packedBits & 0xff | ((index << destBitOffset) & 0xff));
                destBitOffset -= destBitsPerPixel;

                if (destBitOffset < 0 || (cX + 1) == width) {
                    // bitShift is the inherited shift for a fresh byte; the row's last pixel also
                    // forces a write, so rows never share a byte.
                    destBitOffset = bitShift;
                    dest[destOffset++] = packedBits;
                    packedBits = 0;
                }
            }
        }
    }
}
