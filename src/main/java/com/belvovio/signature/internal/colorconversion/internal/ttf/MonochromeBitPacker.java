/*
 * Packs palette indices of three-byte blue-green-red pixels into destination bytes, high bits
 * first. Each color is looked up in the inherited search context and ORed into the pendingBits
 * field at the current shift. The byte is written when the shift goes negative or the row ends.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class MonochromeBitPacker extends PaletteConverter {
    private byte pendingBits;

    @Override
    protected void convertRowsShifted(
            byte[] srcData, int srcOffset, int srcLineSize, int pixelCount, int lineCount,
            byte[] dstData, int dstOffset, int dstLineSize, int initialShift) {
        for (int y = 0; y < lineCount; y++) {
            int p = srcOffset + this.srcLineSize * y;
            int dP = dstOffset + dstLineSize * y;
            int shift = initialShift;

            for (int x = 0; x < pixelCount; x++) {
                int srcPtr = p;
                byte b = srcData[srcPtr++];
                byte g = srcData[srcPtr++];
                byte r = srcData[srcPtr++];
                int rgb = 0xFF << 24 | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);

                // An index above indexMask exceeds the destination bit width, so flags is used in
                // its place.
                int index = searchContext.findIndex(rgb);
                if (index > indexMask) {
                    index = flags;
                }

                pendingBits = (byte) ((pendingBits & 0xFF) | (((byte) (index << shift)) & 0xFF));
                shift -= destBitsPerPixel;

                // With destBitsPerPixel 1 and a start shift of 7, bits 7..0 fill before the shift
                // reaches -1. Each row's last byte is flushed even if partial, so pendingBits is
                // zero when a row starts.
                if (shift < 0 || x + 1 == pixelCount) {
                    shift = unusedBits;
                    dstData[dP++] = pendingBits;
                    pendingBits = 0;
                }

                p += bytesPerRow;
            }
        }
    }
}
