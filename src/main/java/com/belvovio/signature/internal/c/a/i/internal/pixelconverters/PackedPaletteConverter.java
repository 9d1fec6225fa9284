package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

/**
 * Merges step consecutive source bytes into one destination byte, using only the first table slot.
 */
class PackedPaletteConverter extends IndexedPaletteConverter
{
    /**
     * Held as a field, so bits left unflushed at the last row's end are OR-ed into the next byte
     * written by the next call. They are cleared before each next row of the same call.
     */
    private byte pendingBits;

    @Override
    protected void convertLine(byte[] array, int offset, int srcLeft, int width, int height, byte[] array2, int offset2, int srcWidth) {

        int srcRight = (srcLeft + (width * this.srcBitsPerPixel) - 1);
        int srcRightPacked = (srcRight / 8);         // Right bit edge
        int numReadBytes = srcRightPacked - (srcLeft / 8) + 1;      // Total bytes to read from source
        int step = this.srcBitsPerPixel / this.destBitsPerPixel;     // Source bytes per packed byte
        int bitsPerByte = step * 8;// Bits per packed byte
        int shift = 8 / step;     // Shift width per source byte
        int source = srcLeft % bitsPerByte / 8;       // Starting position within the packed group
        // A partial trailing byte is written only when this range reaches the right edge of
        // bounds.
        boolean endPack = (srcRightPacked) == (((this.bounds.getRight() * this.srcBitsPerPixel) - 1) / 8);

        for (int y = 0; y < height; y++) {
            int pptr = offset + (this.srcLineSize * y);// First pixel byte address in current source image row
            int spdptr = offset2 + (srcWidth * y);// First pixel byte address in current destination image row

            int d = source;
            for (int bc = 0; bc < numReadBytes; bc++) {
                byte bv = array[pptr++];
                // Example: with step = 2, shift = 4, the first byte keeps its full table value and
                // the second is shifted right 4 into the low nibble.
                byte value = (byte) ((this.lookupTable[bv & 0xFF] & 0xFF) >> shift * d);

                this.pendingBits |= value;

                if (++d == step) {

                    d = 0;
                    array2[spdptr++] = this.pendingBits;
                    this.pendingBits = 0;
                }
            }

            if (endPack && d > 0) {

                array2[spdptr] = this.pendingBits;
                this.pendingBits = 0;
            } else if (y < height - 1) {
                this.pendingBits = 0;
            }
        }
    }
}
