/*
 * Packs 32-bit source pixels, stored as blue, green, red, alpha bytes, into palette indices
 * several to a byte, filling each destination byte from the high bit down. Each pixel's color goes
 * through paletteMap, and the index is ORed into pendingByte, which is written out and cleared
 * whenever it fills or a row ends.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class BitPackingConverter2 extends PaletteConverter {
    /**
     * Bits gathered for the destination byte being built; the flush that ends each non-empty row
     * resets it to zero.
     */
    private byte pendingByte;

    @Override
    protected void convertRowsShifted(byte[] src, int srcOffset, int srcX, int width, int height, byte[] dest, int destOffset, int destStride, int startBit) {
        int rowIdx = 0;
        while (rowIdx < height) {
            int destPos;
            int bitPos;
            int colIdx;
            int currentSrcPos = srcOffset + (srcLineSize * rowIdx);
            int currentDestPos = (rowIdx * destStride) + destOffset;
            destPos = currentDestPos;
            bitPos = startBit;
            colIdx = 0;
            while (colIdx < width) {
                int srcPos = (colIdx * bytesPerRow) + currentSrcPos;
                byte b = src[srcPos++];
                byte g = src[srcPos++];
                byte r = src[srcPos++];
                // Assembles 0xAARRGGBB, e.g. bytes 0x10, 0x20, 0x30, 0xFF give 0xFF302010.
                int argb = ((src[srcPos] & 255) << 24) | ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
                int lookupIdx = paletteMap.lookup(argb);
                // Indexes above indexMask are replaced by flags.
                if (lookupIdx > indexMask) {
                    lookupIdx = flags;
                }
                pendingByte = (byte) (((pendingByte & 255) | ((byte) (lookupIdx << bitPos))) & 255);
                // E.g. with 2 bits per pixel and startBit 6, pixels land at bits 6, 4, 2 and 0,
                // and the fourth step leaves bitPos at -2, which forces the flush.
                bitPos -= destBitsPerPixel;
                // flush the packed byte when it is full or the row ends
                if (bitPos < 0 || colIdx + 1 == width) {
                    bitPos = unusedBits;
                    dest[destPos++] = pendingByte;
                    pendingByte = (byte) 0;
                }
                colIdx++;
            }
            rowIdx++;
        }
    }
}
