/*
 * Maps 16-bit pixels to palette indexes and packs several indexes into each output byte.
 * onInitialize decides once whether the source uses the 5-6-5 layout, and packRow then routes
 * every call to the matching loop. Both loops build an int with 0xFF in the top byte and red,
 * green and blue below it. They ask the palette for the nearest index and OR it into packedBits
 * until the byte is full or the row ends.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;

class Rgb16PaletteIndexer extends PackedBitConverter {
    /**
     * Holds the output byte being built. It is cleared after each write, and every row ends with a
     * write, so each new row starts from zero.
     */
    private byte packedBits;
    private boolean use565 = false;

    @Override
    protected void onInitialize() {
        // Base initialization runs first. use565 is then set by comparing sourceFormat against the
        // 5-6-5 format, and any other format takes the 5-5-5 path.
        super.onInitialize();
        use565 = PixelFormat2.isEqual(sourceFormat, PixelFormat2.getRgb16Bpp565());
    }

    @Override
    protected void packRow(byte[] src, int firstSourceOffset, int firstSourceCount, int width, int secondSourceOffset, byte[] firstTargetOffset, int firstTargetCount, int secondTargetOffset, int initialShift) {
        if (use565) {
            convertRgb565Pixels(src, firstSourceOffset, firstSourceCount, width, secondSourceOffset, firstTargetOffset, firstTargetCount, secondTargetOffset, initialShift);
        } else {
            convertRgb555Pixels(src, firstSourceOffset, firstSourceCount, width, secondSourceOffset, firstTargetOffset, firstTargetCount, secondTargetOffset, initialShift);
        }
    }

    private void convertRgb555Pixels(byte[] src, int firstSourceOffset, int firstSourceCount, int width, int secondSourceOffset, byte[] firstTargetOffset, int firstTargetCount, int secondTargetOffset, int initialShift) {
        for (int y = 0; y < secondSourceOffset; y++) {
            int actualSrcIndex = firstSourceOffset + (y * srcLineSize);
            int actualDstIndex = firstTargetCount + (y * secondTargetOffset);
            int pixelsLeft = initialShift;
            for (int x = 0; x < width; x++) {
                int sourceIndex = actualSrcIndex + (x * bytesPerPixel);

                // The two bytes are joined low byte first. Bytes 0x1F and 0x7C give 0x7C1F, whose
                // red and blue fields are 31 and whose green field is 0.
                int color = (src[sourceIndex] & 0xFF) | ((src[sourceIndex + 1] & 0xFF) << 8);
                // Each 5-bit field is multiplied by 255/31, and 0.5 is added before roundToInt, so
                // a field of 16 gives about 132.1. Red lands in bits 16-23, green in 8-15 and blue
                // in 0-7, under an alpha byte of 0xFF.
                int originalColor = 0xFF << 24
                        | TypeUtils.roundToInt(((double) (0xFF) / 31) * ((color & 0x7C00) >>> 10) + 0.5) << 16
                        | TypeUtils.roundToInt(((double) (0xFF) / 31) * ((color & 0x03E0) >>> 5) + 0.5) << 8
                        | TypeUtils.roundToInt(((double) (0xFF) / 31) * (color & 0x001F) + 0.5);

                int nearestIndex = palette.getNearestColorIndex(originalColor);
                // An index above mask is replaced by destEntryCount before packing. ORing a wider
                // value would set bits belonging to neighbouring pixels.
                if (nearestIndex > mask) {
                    nearestIndex = destEntryCount;
                }

                // The index is shifted to pixelsLeft, truncated to a byte and ORed in. With
                // destBitsPerPixel 4 and a start of 4, the first pixel fills bits 4-7 and the
                // second bits 0-3. pixelsLeft then falls to -4, which triggers the write.
                packedBits = (byte) (packedBits | (byte) (nearestIndex << pixelsLeft));
                pixelsLeft -= destBitsPerPixel;
                // A partly filled byte is also written at the row's last pixel. Later bytes start
                // at bitShift, while each row starts at initialShift.
                if (pixelsLeft < 0 || (x + 1) == width) {
                    pixelsLeft = bitShift;
                    firstTargetOffset[actualDstIndex++] = packedBits;
                    packedBits = 0;
                }
            }
        }
    }

    private void convertRgb565Pixels(byte[] src, int firstSourceOffset, int firstSourceCount, int width, int secondSourceOffset, byte[] firstTargetOffset, int firstTargetCount, int secondTargetOffset, int initialShift) {
        for (int y = 0; y < secondSourceOffset; y++) {
            int actualSrcIndex = firstSourceOffset + (y * srcLineSize);
            int actualDstIndex = firstTargetCount + (y * secondTargetOffset);
            int pixelsLeft = initialShift;
            for (int x = 0; x < width; x++) {
                int sourceIndex = actualSrcIndex + (x * bytesPerPixel);

                int color = (src[sourceIndex] & 0xFF) | ((src[sourceIndex + 1] & 0xFF) << 8);
                // In 5-6-5, red sits in bits 11-15 and green has six bits, so green is scaled by
                // 255/63 instead of 255/31.
                int originalColor = 0xFF << 24
                        | TypeUtils.roundToInt(((double) (0xFF) / 31) * ((color & 0xF800) >>> 11) + 0.5) << 16
                        | TypeUtils.roundToInt(((double) (0xFF) / 63) * ((color & 0x07E0) >> 5) + 0.5) << 8
                        | TypeUtils.roundToInt(((double) (0xFF) / 31) * (color & 0x001F) + 0.5);

                int nearestIndex = palette.getNearestColorIndex(originalColor);
                if (nearestIndex > mask) {
                    nearestIndex = destEntryCount;
                }

                packedBits = (byte) (packedBits | (byte) (nearestIndex << pixelsLeft));
                pixelsLeft -= destBitsPerPixel;
                if (pixelsLeft < 0 || (x + 1) == width) {
                    pixelsLeft = bitShift;
                    firstTargetOffset[actualDstIndex++] = packedBits;
                    packedBits = 0;
                }
            }
        }
    }
}
