package com.belvovio.signature.internal.imaging.core.drawing.codec.quantization;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.imaging.core.drawing.exceptions.ImagingException;

/**
 * Reduces the color set of the given pixels to a specified palette size.
 */
public final class PaletteQuantizer {
    /**
     * Quantizes the color space
     *
     * @param argb Source argb
     * @param rect bounding rectangle
     * @param bits number of color bits
     * @return a quantized Palette object
     */
    public static Palette quantize(int[] argb, Rectangle2 rect, int bits) {
        // Convert the bit depth to a color count
        int colorCount = Log2Table.log2(bits);
        // The rectangle is copied and not used further; reduction method 1 is the octree reducer,
        // with alpha weight 0.
        return quantizeWithOptions(argb, rect.copy(), colorCount, 1, 0);
    }

    /**
     * Quantizes the color space
     *
     * @param argb        Source argb
     * @param rect        bounding rectangle
     * @param colors      number of colors
     * @param method      reduction method
     * @param alphaWeight weight of alpha in the color distance
     * @return a quantized Palette object
     */
    public static Palette quantizeWithOptions(int[] argb, Rectangle2 rect, int colors, int method, int alphaWeight) {
        // Create the appropriate reducer
        PaletteReducer quant = PaletteReducer.create(method);

        try {
            // Requesting 2^bits colors, for example 16 for bits 4.
            Palette p = quant.map(argb, colors);
            if (p != null) {
                int[] entries = p.getArgb32Entries();

                // The pixels are remapped in place only for palettes with 2 to 256 entries and a
                // power-of-two size.
                if (PaletteReducer.isPowerOfTwoPalette(p)) {
                    // Remap the pixels to the palette
                    quant.remap(argb, p, alphaWeight);
                    p = new ArgbPalette(entries);
                }
            }
            return p;
        } catch (OutOfMemoryError ex) {
            // Memory exhaustion is reported as an ImagingException that keeps the cause.
            throw new ImagingException("Not enough memory for color palette adjustment. ", ex);
        }
    }
}
