package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;

/**
 * Base converter for packed indexed source data with a source palette.
 */
// Pixel scan line converter with palette.
public abstract class PackedPaletteConverter extends ColorConverter {
    /**
     * Built on the first convertRows call and reused afterwards.
     */
    private byte[][] lookupTable;
    protected int pixelsPerByte;
    protected int indexMask;
    protected int indexesPerRow;
    protected int bytesPerRow;

    @Override
    protected void onInit() {
        // A source palette is always required here, since every output color comes from it.
        if (this.srcIndexPalette == null) {
            throw new ArgumentNullException2("SourcePalette");
        }

        // For example, 4 bpp gives a mask of 15 and 2 pixels per byte.
        this.indexMask = TypeHelper.toInt(MathUtil
                .pow(2.0, this.srcBitsPerPixel), 14) - 1;
        this.pixelsPerByte = 8 / this.srcBitsPerPixel;
        this.indexesPerRow = this.destBitsPerPixel / this.srcBitsPerPixel;
        // This is the number of bytes per destination pixel; 32 bpp gives 4.
        this.bytesPerRow = this.destBitsPerPixel / 8;
    }

    @Override
    protected void convertRows(final byte[] data, final int dataOffset, final int sourceX,
            final int width, final int height, final byte[] outputData, int outputDataOffset,
            final int rowSize) {
        // Build the lookup from the padded source palette
        if (this.lookupTable == null) {
            // Padding guarantees that every index packed in a byte finds an entry.
            final int[] offsets = PackedPaletteConverter.padPalette(this.srcIndexPalette, this.srcBitsPerPixel)
                    .getOffsets();
            this.lookupTable = this.buildLookup(offsets);
        }

        // Then according to row length and bit offsets deduce result color and fill destination area
        for (int y = 0; y < height; y++) {
            // Calculate offsets
            final int lastBit = sourceX + width * this.srcBitsPerPixel;
            // Number of source bytes the row spans. Example: sourceX bit 4, width 3 at 4 bpp gives
            // lastBit 16 and 2 bytes.
            final int sourceRowSize = (lastBit - 1) / 8 - sourceX / 8 + 1;

            int bitOffset = sourceX;
            // In the first byte, skips the lookup colors of pixels that come before sourceX;
            // starting at bit 4 with 4 bpp and 4-byte pixels, the copy starts at byte 4.
            int lookupOffset = (sourceX % 8 / this.srcBitsPerPixel) * this.bytesPerRow;
            int linearOffset = 0;
            for (int k = 0; k < sourceRowSize; k++) {
                // Get source packed chunk and deduce output colors using lookup
                final byte index = data[k + this.srcLineSize * y + dataOffset];
                final byte[] colors = this.lookupTable[index & 0xff];

                // Write the data
                final int rest = this.srcBitsPerPixel;
                // Copies only the pixels that lie between bitOffset and the end of the current
                // byte, stopping at lastBit. Continuing the example, byte 0 yields 1 pixel and
                // byte 1 yields 2 pixels, 3 in total.
                final int elementsPerByte = (bitOffset + 8) / 8;
                final int bitsPerByte = elementsPerByte * 8;
                final int bitsLeft = MathUtil.min(bitsPerByte, lastBit) - bitOffset;
                final int pixelsLeft = bitsLeft / rest;
                final int publicOffset = pixelsLeft * this.bytesPerRow;
                ArrayCopy.copy(colors, lookupOffset, outputData, outputDataOffset + linearOffset, publicOffset);
                bitOffset += pixelsLeft * this.srcBitsPerPixel;

                // Account for offsets
                lookupOffset = 0;
                linearOffset += publicOffset;
            }

            // Increment destination offset
            outputDataOffset += rowSize;
        }
    }

    /**
     * Constructs lookup used to convert data elements.
     */
    protected abstract byte[][] buildLookup(int[] palette);
}
