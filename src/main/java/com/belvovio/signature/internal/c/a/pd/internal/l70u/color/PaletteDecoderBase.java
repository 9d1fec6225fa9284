package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

/**
 * Base class for indexed colors decoders.
 */
public abstract class PaletteDecoderBase extends BitPackingConverter {

    /**
     * Source palette.
     */
    protected final ColorPalette2 sourcePalette;

    /**
     * Mask of one source palette index.
     */
    protected final int indexMask;

    /**
     * Number of pixels per byte.
     */
    protected final int pixelsPerByte;

    /**
     * Palette lookup table.
     */
    private byte[][] lookupTable;

    /**
     * Ratio of target bits per color component and source bits per color component.
     */
    protected final int bitRatio;

    /**
     * Target bytes per pixel value.
     */
    protected final int bytesPerPixel;

    /**
     * Initializes a new instance of the {@link PaletteDecoderBase} class.
     *
     * @param srcPalette Source palette.
     */
    protected PaletteDecoderBase(int inputStride, int outputStride, int bytesLineSize,
                                 ColorModel3 input,
                                 Rectangle2 boundsInBits,
                                 ColorModel3 output,
                                 int streamOffset,
                                 ColorPalette2 srcPalette) {

        super(inputStride, outputStride, bytesLineSize, input, boundsInBits.copy(), output, streamOffset);

        // Java requires the super call first, so a null palette is rejected only after the base
        // constructor has run.
        if (srcPalette == null) {
            throw new ArgumentNullException2("sourcePalette");
        }

        this.sourcePalette = srcPalette;
        // Here sourceComponents and targetComponents act as bits per pixel. 4-bit indices give
        // indexMask 15 and pixelsPerByte 2, and a 24-bit target gives bytesPerPixel 3.
        this.indexMask = (int) MathHelper.pow(2.0, sourceComponents) - 1;
        this.pixelsPerByte = 8 / sourceComponents;
        this.bitRatio = targetComponents / sourceComponents;
        this.bytesPerPixel = (targetComponents / 8);
    }

    @Override
    protected void convertLine(byte[] src, int offset, int left, int width, int lines, byte[] dst,
                               int dstOffset, int stride) {

        // The table is built on the first call and reused afterwards, so palette changes made
        // after that call are not seen.
        if (lookupTable == null) {
            lookupTable = buildLookup(this.growBuffer(sourcePalette, sourceComponents).getPalette());
        }

        for (int column = 0; column < lines; column++) {
            // For left 2, width 5 and sourceComponents 2, rightInBits is 12 (exclusive) and
            // bytesInLine is 2.
            int rightInBits = left + width * sourceComponents;
            int bytesInLine = ((rightInBits - 1) / 8) - left / 8 + 1;
            int pixelIndex = left;
            // This skips the pixels of the first byte that lie before left. With left 2 and 2-bit
            // pixels that is one pixel, or 3 bytes for a 24-bit target.
            int pixelByteIndex = (left % 8) / sourceComponents * bytesPerPixel;

            int outIndex = 0;
            for (int i = 0; i < bytesInLine; i++) {
                // The whole source byte selects a lookup row that holds the decoded bytes of all
                // its pixels.
                int rgb = src[i + (column * lineSize) + offset] & 0x00FF;
                byte[] colorComponents = lookupTable[rgb];
                // Each byte contributes the pixels up to the next byte boundary or the span end.
                // In the example above that is 3 pixels, then 2.
                int blockRight = MathHelper.min((((pixelIndex + 8) / 8) * 8), rightInBits);
                int pixels = (blockRight - pixelIndex) / sourceComponents;
                int blockBytesLength = pixels * bytesPerPixel;
                System.arraycopy(colorComponents, pixelByteIndex, dst, dstOffset + outIndex, blockBytesLength);
                pixelIndex += (pixels * sourceComponents);
                // Only the first byte of a row can start partway through.
                pixelByteIndex = 0;
                outIndex += blockBytesLength;
            }
            // column counts rows. Output rows are stride apart and input rows lineSize apart.
            dstOffset += stride;
        }
    }

    /**
     * Builds the lookup table for given palette.
     *
     * @param indexedPixels Color component values in palette.
     * @return Generated lookup table.
     */
    protected abstract byte[][] buildLookup(int[] indexedPixels);
}
