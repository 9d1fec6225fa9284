/*
 * Base for converters whose output packs several palette indices into each byte. The constructor
 * requires a palette when the destination has 8 or fewer bits per pixel and derives the packing
 * constants from the two bit depths. convertRow finds the bit position where the region starts
 * inside the first output byte and passes it to the subclass's convertIndexedRow, which does the
 * per-pixel work.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.thirdparty.imaging.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Converter with palette
 */
public abstract class PaletteConverter extends PixelConverter {

    /**
     * Largest index the destination depth can hold, 2^bits - 1, e.g. 15 for 4 bits.
     */
    protected final int maxValue;
    protected final int pixelOffset;
    /**
     * Destination pixels per byte: 8 for 1 bit, 2 for 4 bits, 1 for 8 bits.
     */
    protected final int pixelsPerByte;
    protected final int bitsPerPixelRatio;
    protected final int sourceBytesPerPixel;
    protected final int shiftAmount;
    protected final IndexedPalette destinationPalette;

    protected PaletteConverter(int rowOffset, int rowBytes, int bitsPerPixel, ColorSpaceType sourceColorType, Rectangle2 imgRect, ColorSpaceType destinationColorType, int destinationBitsPerPixel, IndexedPalette destinationPalette, int pixelOffset) {
        super(rowOffset, rowBytes, bitsPerPixel, sourceColorType, imgRect.copy(), destinationColorType, destinationBitsPerPixel);

        // Indexed destinations need a palette
        if (this.destinationBitsPerPixel <= 8) {
            if (destinationPalette == null) {
                throw new ArgumentNullException2("destinationPalette");
            }
        }

        this.destinationPalette = destinationPalette;
        this.maxValue = ((int) MathUtil.pow(2.0, this.destinationBitsPerPixel)) - 1;
        this.pixelOffset = pixelOffset;
        this.pixelsPerByte = 8 / this.destinationBitsPerPixel;
        this.bitsPerPixelRatio = this.sourceBitsPerPixel / this.destinationBitsPerPixel;
        this.sourceBytesPerPixel = this.sourceBitsPerPixel / 8;
        // Shift that puts a pixel in the top bits of a byte, e.g. 7 for 1-bit output.
        this.shiftAmount = 8 - this.destinationBitsPerPixel;
    }

    @Override
    protected void convertRow(byte[] source, int offset, int left, int right, int bottom, byte[] destination, int row, int bytesPerRow) {
        // Slots are counted from the low end, so a byte's first pixel sits highest. Example with
        // 4-bit output and an 8-bit source: left 0 gives index 1 and bitOffset 4, and left 8 gives
        // index 0 and bitOffset 0.
        int pixelIndex = pixelsPerByte - left / sourceBitsPerPixel % pixelsPerByte - 1;
        int bitOffset = pixelIndex * destinationBitsPerPixel;
        convertIndexedRow(source, offset, left, right, bottom, destination, row, bytesPerRow, bitOffset);
    }

    /**
     * Converts the source rows into the destination palette format, starting at the given bit offset.
     */
    protected abstract void convertIndexedRow(byte[] source, int offset, int left, int right, int bottom, byte[] destination, int row, int bytesPerRow, int bitOffset);
}
