/*
 * Supplies the base decoder's per-byte lookup table for gray output: for each of the 256 possible
 * input bytes it stores the gray value of every packed pixel's palette color, repeated three
 * times. The base class builds this table on the first line it converts and copies slices of it
 * into the destination.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ColorPalette2;

/**
 * Decodes palette indices into gray values written as three equal bytes.
 */
class PaletteDecoderGray extends PaletteDecoderBase {

    /**
     * Initializes a new instance of the {@link PaletteDecoderGray} class.
     *
     * @param sourcePalette Source palette.
     **/
    public PaletteDecoderGray(int inputStride,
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
        // A row holds bytesPerPixel bytes for every pixel in a byte; three writes per pixel fill
        // it exactly only when bytesPerPixel is 3.
        int destinationStride = bytesPerPixel * pixelsPerByte;

        // The weights add up to 1, so the result stays within 0 to 255; the cast truncates, so
        // pure red 255 gives 54.21 and becomes 54.
        double gx = 0.2126;
        double gy = 0.7152;
        double gz = 0.0722;

        for (int colorIndex = 0; colorIndex < 256; colorIndex++) {
            table[colorIndex] = new byte[destinationStride];

            int componentIndex = 0;
            // Pixels are taken from the high bits down: with 2-bit indices and colorIndex
            // 0b10011100, pixel 1 is (colorIndex >> 4) & 3 = 1.
            for (int c = 0; c < pixelsPerByte; c++) {
                // extract RGB color components and stack them to line buffer
                int rgb = indexedPixels[(colorIndex >> (8 - (c + 1) * sourceComponents)) & indexMask];
                byte r = (byte) ((rgb >> 16) & 0x00FF);
                byte g = (byte) ((rgb >> 8) & 0x00FF);
                byte b = (byte) (rgb & 0x00FF);

                byte gray = (byte) ((gx * (r & 0x00FF)) + (gy * (g & 0x00FF)) + (gz * (b & 0x00FF)));

                table[colorIndex][componentIndex++] = gray;
                table[colorIndex][componentIndex++] = gray;
                table[colorIndex][componentIndex++] = gray;
            }
        }
        return table;
    }

}
