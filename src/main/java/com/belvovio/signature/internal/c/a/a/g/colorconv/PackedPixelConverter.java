/*
 * Base class for converters that write several palette indices into each target byte. The
 * constructor derives the packing constants from the inherited bitsPerPixel. convertRow works out
 * the bit position of the first pixel in a row, then hands the row to the subclass through
 * convertPackedRow.
 */
package com.belvovio.signature.internal.c.a.a.g.colorconv;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.lib.vendor.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public abstract class PackedPixelConverter extends ColorConverter
{
    protected final int pixelsPerByte;
    protected final int packedRowBytes;
    protected final int rowBytes;
    protected final int resetShift;
    protected final PixelSource destinationPalette;
    protected final int defaultIndex;
    protected final int maxIndex;

    protected PackedPixelConverter(int width, int height, int depth, ColorModel2 sourceModel,
        ColorModel3 sourcePalette, ColorModel2 targetModel, int stride, PixelSource destinationPalette, int defaultIndex)
    {
        super(width, height, depth, sourceModel, sourcePalette.copy(), targetModel, stride);

        // Targets of 8 bits or fewer need a destinationPalette to look colors up in, so a null one
        // is rejected at this point.
        if (bitsPerPixel <= 8 && destinationPalette == null)
            throw new ArgumentNullException2("destinationPalette");

        this.destinationPalette = destinationPalette;
        // This is the largest index that fits in a pixel: 4 bits give 15, and 1 bit gives 1.
        this.maxIndex = (int)MathHelper.pow(2, bitsPerPixel) - 1;
        this.defaultIndex = defaultIndex;
        // A bitsPerPixel of zero makes this division throw ArithmeticException. Values of 1, 2, 4
        // and 8 give 8, 4, 2 and 1 pixels per byte.
        this.pixelsPerByte = 8 / bitsPerPixel;
        this.packedRowBytes = this.width / bitsPerPixel;
        this.rowBytes = this.width / 8;
        // This is the shift of the highest slot in a byte: 4 for 4-bit pixels, 7 for 1-bit pixels.
        this.resetShift = 8 - bitsPerPixel;
    }

    @Override
    protected void convertRow(byte[] source, int sourceStart, int sourceLength, int height, int width, byte[] target, int targetStart, int targetStride)
    {
        // Picks the starting slot from (sourceLength / this.width) modulo pixelsPerByte. With
        // 4-bit pixels, a result of 0 gives (2 - 0 - 1) * 4 = 4, the high nibble, and a result of
        // 1 gives shift 0, the low nibble.
        int shift = (pixelsPerByte - sourceLength / this.width % pixelsPerByte - 1) * bitsPerPixel;
        convertPackedRow(source, sourceStart, sourceLength, height, width, target, targetStart, targetStride, shift);
    }

    protected abstract void convertPackedRow(byte[] source, int sourceStart, int sourceLength, int height, int width, byte[] target, int targetStart, int targetStride, int shift);
}
