/*
 * Public entry point for palette reduction. It turns maxColor into a palette size through
 * Log2Table, quantizes the pixel values with the octree quantizer, and remaps the pixel array in
 * place when the resulting palette has a valid size. It returns the palette either way.
 */
package com.belvovio.signature.internal.c.a.s.internal.palette;

import com.belvovio.signature.internal.c.a.s.internal.colormodel.DefaultColorPalette;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle;
import com.belvovio.signature.internal.c.a.s.internal.errors.ImagingException;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ColorPalette;

public class PaletteAdjuster {
    
    public static ColorPalette adjustPalette(int[] values, Rectangle rect, int maxColor) {
        // Log2Table.log2 returns a power of two, so maxColor 4 yields 16, and that value is passed
        // on as the palette size.
        int bpp = Log2Table.log2(maxColor);
        // Type 1 selects the octree quantizer, and maxColorBit 0 keeps the one supported distance
        // formula.
        return adjustPalette(values, rect.copy(), bpp, 1, 0);
    }
    
    static ColorPalette adjustPalette(int[] values, Rectangle rect, int bits, int quantizerType, int maxColorBit) {
        ColorPalette quantizedPalette = null;
        ColorQuantizer quantizer = ColorQuantizer.create(quantizerType);
        try {
            quantizedPalette = quantizer.quantize(values, bits);
            if (quantizedPalette != null) {
                int[] quantizedValues = quantizedPalette.getValues();
                // If the size is not a power of two from 2 to 256, values are left untouched and
                // the palette is returned as built.
                if (ColorQuantizer.hasValidSize(quantizedPalette)) {
                    quantizer.applyPalette(values, quantizedPalette, maxColorBit);
                    quantizedPalette = new DefaultColorPalette(quantizedValues);
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory during quantization is reported as an ImagingException
            // carrying the original error.
            throw new ImagingException("Not enough memory for color palette adjustment. ", e);
        }
        return quantizedPalette;
    }
}
