/*
 * Maps 3-byte source pixels to the nearest palette index and packs those indices, several per
 * byte, into the destination rows, filling the highest bits first. The packing state is
 * packedByte, which is cleared after each byte is written, and the local shift, which starts each
 * row at startShift and restarts at shiftStep after each write.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.c.a.i.internal.colorconvert.RenderCallback;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

class PalettedBitPackConverter extends PalettedConverter {
    /**
     * Collects the bits of the destination byte being built. Every row ends by writing it and
     * setting it to zero, so after a call with a nonzero width it holds 0.
     */
    private byte packedByte;

    public PalettedBitPackConverter(
            int width,
            int height,
            int sourceScanWidth,
            PixelFormat2 sourceFormat,
            Rectangle2 bounds,
            PixelFormat2 destFormat,
            int destinationLineSize,
            RenderCallback palette,
            int paletteMode) {
        super(width, height, sourceScanWidth, sourceFormat, bounds.copy(),
                destFormat, destinationLineSize, palette, paletteMode);
    }

    @Override
    protected void convertPacked(
            byte[] source,
            int sourceStart,
            int sourceStartBit,
            int width,
            int height,
            byte[] destinationData,
            int dataOffset,
            int destinationScanWidth,
            int startShift) {
        for (int y = 0; y < height; y++) {
            int sourceOffset = sourceStart + y * this.sourceLineSize;
            int destinationOffset = (y * destinationScanWidth) + dataOffset;
            int shift = startShift;
            for (int i = 0, offset = sourceOffset; i < width; i++) {
                // The first source byte goes to bits 16-23 and the third to bits 0-7, with the top
                // byte set to 0xff, before the palette lookup.
                int pixel = 0xff000000
                        | (source[offset++] & 0xff) << 16
                        | (source[offset++] & 0xff) << 8
                        | (source[offset++] & 0xff);
                int index = this.palette.getNearestColorIndex(pixel);
                // An index above mask is replaced by paletteMode before it is packed.
                if (index > mask) {
                    index = paletteMode;
                }

                // The index is shifted left by shift and kept to 8 bits. With 1 bit per pixel and
                // shift 7, index 1 sets bit 7 (0x80).
                packedByte = (byte) (packedByte | (byte) ((byte) index << shift) & 0xff);
                shift -= destBitsPerPixel;

                // A byte is written when shift goes negative or at the last pixel of the row, so a
                // row ending mid-byte still writes its partial byte, with the unused low bits
                // zero. With 4 bits per pixel, starting at shift 4, two pixels fill a byte.
                if (shift < 0 || i + 1 == width) {
                    shift = shiftStep;
                    destinationData[destinationOffset++] = packedByte;
                    packedByte = 0;
                }
            }
        }
    }
}
