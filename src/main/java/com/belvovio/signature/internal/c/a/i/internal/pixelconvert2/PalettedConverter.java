/*
 * Base for converters whose output pixels are palette indices no wider than a byte. The
 * constructor derives the index mask, pixels per byte and top shift from bitsPerPixel. convertRows
 * then works out where the first pixel sits inside its destination byte and hands all the rows to
 * convertPacked. Subclasses implement convertPacked and read the fields set here.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.palette.RenderCallback;

public abstract class PalettedConverter extends PixelConverter {
    protected final int mask;
    protected final RenderCallback palette;
    protected final int paletteMode;
    protected final int shiftStep;
    protected final int pixelsPerRow;
    protected final int bytesPerRow;
    protected final int pixelsPerByte;

    protected PalettedConverter(int x, int y, int width, PixelFormat2 sourcePixelFormat, Rectangle2 sourceRectangle, PixelFormat2 convertedPixelFormat, int convertedBitsPerPixel, RenderCallback destinationPalette, int paletteMode) {
        super(x, y, width, sourcePixelFormat, sourceRectangle.getBounds(), convertedPixelFormat, convertedBitsPerPixel);
        // A palette is required whenever output is 8 bits per pixel or fewer. For wider output a
        // null palette is accepted.
        if (bitsPerPixel <= 8 && destinationPalette == null) {
            throw new ArgumentNullException("destinationPalette");
        } else {
            palette = destinationPalette;
            // For 4 bits per pixel: mask 15, pixelsPerByte 2, shiftStep 4. For 1 bit: mask 1,
            // pixelsPerByte 8, shiftStep 7. Integer division floors pixelsPerRow and bytesPerRow,
            // so imageWidth 20 with 8 bits gives bytesPerRow 2.
            mask = (int) MathUtils.pow(2.0D, bitsPerPixel) - 1;
            this.paletteMode = paletteMode;
            pixelsPerByte = 8 / bitsPerPixel;
            pixelsPerRow = imageWidth / bitsPerPixel;
            bytesPerRow = imageWidth / 8;
            shiftStep = 8 - bitsPerPixel;
        }
    }

    /**
     * The slot comes from sourceOffset / imageWidth, taken modulo pixelsPerByte and counted from
     * the top. With 1 bit per pixel and that quotient 3, startShift is (8 - 3 - 1) * 1 = 4. With
     * quotient 0 it equals shiftStep.
     */
    @Override
    protected void convertRows(byte[] sourcePixels, int sourceIndex, int sourceOffset, int columns, int rows, byte[] destinationPixels, int destinationIndex, int destinationStride) {
        // last argument is the bit shift of the first pixel inside its destination byte
        convertPacked(sourcePixels, sourceIndex, sourceOffset, columns, rows, destinationPixels, destinationIndex, destinationStride, (pixelsPerByte - sourceOffset / imageWidth % pixelsPerByte - 1) * bitsPerPixel);
    }

    /**
     * Receives startShift as the left shift, in bits, applied to the first pixel of each row.
     */
    protected abstract void convertPacked(byte[] sourcePixels, int sourceIndex, int sourceOffset, int columns, int rows, byte[] destinationPixels, int destinationIndex, int destinationStride, int startShift);
}
