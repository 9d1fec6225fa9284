/*
 * Base for converters whose output is packed palette indexes. onInit requires an index palette
 * when the output uses 8 bits or fewer, builds the paletteMap helper from it and derives the bit
 * layout values. convertRows then finds where the first pixel sits inside its destination byte and
 * hands that shift to the subclass's convertRowsShifted.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.internal.raster2.BarcodeDecoder;

/**
 * Base converter that writes to data using a destination palette.
 */
// Pixel scan line converter that takes into account palette.
public abstract class PaletteConverter extends ColorConverter {
    protected BarcodeDecoder paletteMap;
    protected int indexMask;
    protected int pixelsPerByte;
    protected int unusedBits;
    protected int indexesPerRow;
    protected int bytesPerRow;

    @Override
    protected void onInit() {
        if (this.destBitsPerPixel <= 8 && this.destIndexPalette == null) {
            throw new ArgumentNullException2("DestinationColorPalette");
        }

        // Prepare the destination palette helper and bit layout values
        this.paletteMap = new BarcodeDecoder(this.destIndexPalette);
        // indexMask keeps the low destBitsPerPixel bits, for example 3 at 2 bits. unusedBits below
        // is 8 − destBitsPerPixel, which is 6 at 2 bits.
        this.indexMask = TypeHelper.toInt(MathUtil
                .pow(2.0, this.destBitsPerPixel), 14) - 1;
        this.pixelsPerByte = 8 / this.destBitsPerPixel;

        this.indexesPerRow = this.srcBitsPerPixel / this.destBitsPerPixel;
        this.bytesPerRow = this.srcBitsPerPixel / 8;
        this.unusedBits = 8 - this.destBitsPerPixel;
    }

    /**
     * Pixels are packed most significant first. Example: 2 destination bits (4 pixels per byte), 8
     * source bits and sourceX 40 give pixel index 5 and slot 5 % 4 = 1, so the shift is (4 − 1 −
     * 1) × 2 = 4.
     */
    @Override
    protected void convertRows(final byte[] data, final int dataOffset, final int sourceX,
            final int width, final int height, final byte[] outputData, final int outputDataOffset,
            final int rowSize) {
        // Bit shift of the first pixel within its destination byte
        final int offset = (this.pixelsPerByte - sourceX / this.srcBitsPerPixel % this.pixelsPerByte - 1)
                * this.destBitsPerPixel;

        this.convertRowsShifted(data, dataOffset, sourceX, width, height, outputData, outputDataOffset, rowSize,
                offset);
    }

    protected abstract void convertRowsShifted(byte[] data, int dataOffset, int sourceX, int width,
            int height, byte[] outputData, int outputDataOffset, int rowSize, int offset);

}
