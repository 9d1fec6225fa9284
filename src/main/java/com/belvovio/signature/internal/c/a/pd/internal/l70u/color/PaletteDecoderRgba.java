/*
 * Supplies the base decoder's lookup table for four-byte output: for each of the 256 possible
 * input bytes it lists, pixel by pixel, the blue, green, red and alpha bytes of the palette color
 * behind each packed index. The base class builds the table on first use and copies slices into
 * the destination.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ColorPalette2;

/**
 * Decodes palette indices into BGRA bytes.
 */
public class PaletteDecoderRgba extends PaletteDecoderBase {
    /**
     * Initializes a new instance of the {@link PaletteDecoderRgba} class.
     *
     * @param sourcePalette Source palette.
     */
    public PaletteDecoderRgba(int inputStride,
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
        // Four bytes are written per pixel, so rows are filled exactly only when bytesPerPixel is
        // 4; 2-bit indices give 4 pixels and 16 bytes per row.
        int destinationStride = bytesPerPixel * pixelsPerByte;
        for (int colorIndex = 0; colorIndex < 256; colorIndex++) {
            table[colorIndex] = new byte[destinationStride];
            int componentIndex = 0;
            for (int pixel = 0; pixel < pixelsPerByte; pixel++) {
                // extract RGB color components and stack them to line buffer
                int rgb = indexedPixels[(colorIndex >> (8 - (pixel + 1) * sourceComponents)) & indexMask];
                // Alpha is the top byte; the sign bits brought in by the shift are dropped by the
                // cast, so 0x80336699 yields the bytes 99 66 33 80.
                byte a = (byte) (rgb >> 24);
                byte r = (byte) ((rgb >> 16) & 0x00FF);
                byte g = (byte) ((rgb >> 8) & 0x00FF);
                byte b = (byte) (rgb & 0x00FF);

                // ARGB -> BGRA
                table[colorIndex][componentIndex++] = b;
                table[colorIndex][componentIndex++] = g;
                table[colorIndex][componentIndex++] = r;
                table[colorIndex][componentIndex++] = a;
            }
        }
        return table;
    }
}
