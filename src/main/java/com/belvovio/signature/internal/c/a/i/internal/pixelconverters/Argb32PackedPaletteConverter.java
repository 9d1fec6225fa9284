/*
 * Maps each four-byte source pixel to its nearest palette index and packs several indices into
 * each destination byte, placing the row's first pixel at the high bits given by initialShift.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class Argb32PackedPaletteConverter extends IndexedPackerBase {

    private byte pendingByte;

    @Override
    protected void convertIndexed(byte[] array, int offset, int srcLeft, int width, int height, byte[] array2, int offset2, int srcWidth, int initialShift) {

        for (int y = 0; y < height; y++) {

            int ptr = offset + y * this.srcLineSize;

            int destPtr = offset2 + y * srcWidth;

            int spShift = initialShift;
            for (int x = 0; x < width; x++) {

                int pptr = ptr + x * this.bytesPerRow;
                // Pack argb to int
                int bgra = (array[pptr++] & 0xFF);
                bgra |= (array[pptr++] & 0xFF) << 8;
                bgra |= (array[pptr++] & 0xFF) << 16;
                bgra |= (array[pptr] & 0xFF) << 24;

                int value = this.palette.getNearestColorIndex(bgra);

                // Indices wider than the destination mask are replaced by customFlag.
                if (value > this.mask) {
                    value = this.customFlag;
                }

                int shifted = (int) ((value & 0xFF) << spShift);

                this.pendingByte |= (byte) (shifted & 0xFF);

                spShift -= this.destBitsPerPixel;

                // Example with 4 bits per index and a shift of 4: the first pixel fills bits 4-7
                // and the second bits 0-3, then the shift drops to -4 and the byte is written; a
                // row's last pixel also forces a write, so two rows never share a byte.
                if (spShift < 0 || x + 1 == width) {

                    spShift = this.shiftRemainder;
                    array2[destPtr++] = this.pendingByte;
                    this.pendingByte = (byte) (0 & 0xFF);
                }
            }
        }
    }

}
