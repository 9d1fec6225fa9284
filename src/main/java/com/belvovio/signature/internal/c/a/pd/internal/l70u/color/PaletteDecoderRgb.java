/*
 * Supplies the base decoder's lookup table for three-byte output: each of the 256 possible input
 * bytes maps to the blue, green and red bytes of the palette colors of all pixels packed in it.
 * The base class builds it on first use and copies slices for each run of pixels.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ColorPalette2;

/**
 * Decodes palette indices into BGR bytes.
 */
public class PaletteDecoderRgb extends PaletteDecoderBase {

    /**
     * Initializes a new instance of the {@link PaletteDecoderRgb} class.
     *
     * @param sourcePalette Source palette.
     */
    public PaletteDecoderRgb(int inputStride,
                             int outputStride,
                             int bytesLineSize,
                             ColorModel3 input,
                             Rectangle2 boundsInBits,
                             ColorModel3 output,
                             int streamOffset,
                             ColorPalette2 sourcePalette) {

        super(inputStride, outputStride, bytesLineSize, input, boundsInBits.copy(), output, streamOffset, sourcePalette);
    }

    @Override
    protected byte[][] buildLookup(int[] indexedPixels) {
        byte[][] table = new byte[256][];
        // Row length is bytesPerPixel times pixels per byte, for example 24 bytes for 1-bit
        // indices; three writes per pixel fill it exactly only when bytesPerPixel is 3.
        int destinationStride = bytesPerPixel * pixelsPerByte;
        for (int colorIndex = 0; colorIndex < 256; colorIndex++) {
            table[colorIndex] = new byte[destinationStride];

            int componentIndex = 0;
            for (int c = 0; c < pixelsPerByte; c++) {
                // extract RGB color components and stack them to line buffer
                int rgb = indexedPixels[(colorIndex >> (8 - (c + 1) * sourceComponents)) & indexMask];
                // Red is bits 16 to 23 of the palette entry, green bits 8 to 15 and blue bits 0 to
                // 7, so 0xFF336699 is stored as 99 66 33.
                byte r = (byte) ((rgb >> 16) & 0x00FF);
                byte g = (byte) ((rgb >> 8) & 0x00FF);
                byte b = (byte) (rgb & 0x00FF);

                // ARGB -> BGR
                table[colorIndex][componentIndex++] = b;
                table[colorIndex][componentIndex++] = g;
                table[colorIndex][componentIndex++] = r;
            }
        }
        return table;
    }

}
