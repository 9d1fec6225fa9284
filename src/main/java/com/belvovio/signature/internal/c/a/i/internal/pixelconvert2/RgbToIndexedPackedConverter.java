/*
 * Maps each 3-byte pixel to a palette index using the palette inherited from PalettedConverter,
 * and packs several indices into each target byte from the high bits down, starting each row at a
 * fresh byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.core.graphics.imaging.internal.rendering.RenderCallback;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class RgbToIndexedPackedConverter extends PalettedConverter {

    /**
     * Accumulates indices for the target byte being built. Each flush resets it to 0, and the last
     * column of every row always flushes, so no partial byte carries over into the next row.
     */
    private byte packValue;

    public RgbToIndexedPackedConverter(int width, int height, int bpp, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRect, PixelFormat2 targetPixelFormat, int paletteSize, RenderCallback renderCallback, int inversionFlags) {
        super(width, height, bpp, sourcePixelFormat, sourceRect.toRectangle(), targetPixelFormat, paletteSize, renderCallback, inversionFlags);
    }

    // packs the palette indices of several pixels into each target byte
    @Override
    protected void convertPacked(byte[] source, int sourceIndex, int sourceOffset, int width, int height, byte[] target, int targetIndex, int targetBpc, int shift) {
        for (int line = 0; line < height; line++) {
            int startIndex = sourceIndex + sourceStride * line;
            int endIndex = line * targetBpc + targetIndex;

            int endBit = shift;
            int index = startIndex;
            for (int column = 0; column < width; column++) {
                int position = index;
                byte b = source[position++];
                byte g = source[position++];
                // Builds an opaque ARGB value for the palette lookup, with the third source byte
                // in bits 16-23, the second in bits 8-15 and the first in bits 0-7.
                int pixel = (255 << 24) | ((source[position] & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
                int paletteIndex = palette.getColorIndex(pixel);
                // Any index above mask is replaced by paletteMode, so it cannot spill into the
                // neighbouring bit field.
                if (paletteIndex > mask) {
                    paletteIndex = paletteMode;
                }

                packValue |= (byte) (paletteIndex << endBit) & 0xFF;
                // Example with 4 bits per pixel and a starting shift of 4: the first index lands
                // in bits 4-7 and endBit drops to 0; the second lands in bits 0-3 and endBit drops
                // to -4, which flushes the byte.
                endBit -= bitsPerPixel;
                if ((endBit < 0) || (column + 1 == width)) {
                    endBit = shiftStep;

                    target[endIndex++] = (byte) packValue;
                    packValue = 0;
                }

                // The source position advances by bytesPerRow for each column.
                index += bytesPerRow;
            }
        }
    }
}
