/*
 * Converts three-byte pixels to destination palette indices and packs them into bytes, the first
 * index of each byte in its highest bits. A byte is written each time it is full or the row ends.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Maps RGB rows to palette indices packed into bytes.
 */
class PackedIndexedRowDefault extends PaletteConverter {
    /**
     * Accumulates the byte under construction and is cleared after each write. The last pixel of
     * every row forces a write, so no bits carry from one row to the next when width is at least
     * one.
     */
    private byte partial;

    public PackedIndexedRowDefault(int bpp, int left, int top,
            ColorSpaceType pixelFormat, Rectangle2 scratch, ColorSpaceType destinationPixelFormat,
            int destinationBpp, IndexedPalette palette, int colorDepthLimit) {
        super(bpp, left, top, pixelFormat, scratch.copy(),
                destinationPixelFormat, destinationBpp, palette, colorDepthLimit);
    }

    @Override
    protected void convertIndexedRow(byte[] rawData, int dataOffset,
            int startX, int width, int height, byte[] colors,
            int colorOffset, int colorStride, int rowStartOffset) {
        int est = 0, x = 0, y = 0;
        int rowStart = 0;

        for (y = 0; y < height; y++) {
            rowStart = sourceLineSize * y + dataOffset;

            // Each row begins packing at rowStartOffset, while later bytes restart at
            // bitShiftStart, so the first byte of a row may start at a different bit position from
            // the rest.
            int indexPos = rowStartOffset;
            est = (colorStride * y) + colorOffset;

            int rawDataIndex = rowStart;
            for (x = 0; x < width; x++) {
                int argb = 0xFF000000 | (rawData[rawDataIndex++] & 0xFF) << 16
                        | (rawData[rawDataIndex++] & 0xFF) << 8
                        | rawData[rawDataIndex++] & 0xFF;

                int colorIndex = destinationPalette.getColorIndex(argb);

                // OutOfColorDepth
                if (colorIndex > colorDepthLimit)
                    colorIndex = pixelOffset;

                // The cast to byte drops any bits shifted past bit 7, and the mask keeps the value
                // unsigned before the OR; with 2-bit indices and indexPos 6, index 2 adds 0x80.
                partial |= ((byte) (colorIndex << indexPos)) & 0xFF;

                indexPos -= destBitsPerPixel;

                if (indexPos < 0 || (x + 1) == width) {
                    indexPos = bitShiftStart;
                    colors[est++] = partial;
                    partial = 0x00;
                }
            }
        }
    }
}
